/*
 * Each get returns a new single-thread executor; none is shared.
 */
package runtime;

import inject.ValueFactory;

import java.util.concurrent.Executors;

public enum ExecutorSource implements ValueFactory {
    INSTANCE;

    @Override
    public Object get() {
        return Executors.newSingleThreadExecutor();
    }
}
