/*
 * Caches one TransportBackend per backend name, building each from the Composite that second
 * yields; get with no argument returns the registry itself.
 */
package factories;

import app.transport.TransportBackend;

import inject.ValueFactory;

import java.util.HashMap;

import runtime.Composite;

/** The backend registry: one TransportBackend per backend name. */
public final class CombinedFactory implements ValueFactory {
    public final ValueFactory second;
    private final HashMap<String, TransportBackend> backends = new HashMap<>();

    public CombinedFactory(int kind, Object first, Object second) {
        // Only second is kept, and it must be a ValueFactory.
        this.second = (ValueFactory) second;
    }

    @Override
    public Object get() {
        return this;
    }

    /**
     * Synchronized, so concurrent first requests for one name share a backend.
     */
    public synchronized TransportBackend get(String backendName) {
        // second.get() runs only on a name's first request and must return a Composite.
        return backends.computeIfAbsent(backendName, n -> new TransportBackend((Composite) second.get()));
    }
}
