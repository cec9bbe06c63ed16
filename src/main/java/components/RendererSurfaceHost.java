/*
 * Declares the three calls a surface host receives around attaching, resetting and detaching a
 * renderer.
 */
package components;

import io.flutter.embedding.engine.renderer.m_2;

public interface RendererSurfaceHost {
    void resetRenderer();

    void onDetach();

    void attachRenderer(m_2 renderer);
}
