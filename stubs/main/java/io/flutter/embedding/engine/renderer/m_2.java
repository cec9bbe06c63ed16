// Stand-in for the embedding engine's renderer: it keeps the listeners it holds, nothing more.
package io.flutter.embedding.engine.renderer;

import java.util.ArrayList;
import java.util.List;

public final class m_2 {
    public final List<Object> listeners = new ArrayList<>();

    public void e(Object listener) {
        listeners.remove(listener);
    }

    public void a(Object listener) {
        listeners.remove(listener);
    }
}
