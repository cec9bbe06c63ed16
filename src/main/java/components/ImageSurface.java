/*
 * Pairs a view with a listener, both fixed, and a renderer that starts null and can be set later.
 */
package components;

import android.view.View;

import io.flutter.embedding.engine.renderer.m_2;

/** A view that shows a renderer's images; listener is what it registers on the renderer. */
public final class ImageSurface {
    public final View view;
    /**
     * Null until something assigns it.
     */
    public m_2 renderer;
    public final Object listener;

    public ImageSurface(View view, Object listener) {
        this.view = view;
        this.listener = listener;
    }
}
