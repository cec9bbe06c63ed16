/*
 * Builds a new Uploader on every get from six factories, which must all be set first. Each
 * factory's get runs once per build, in argument order from context to guard.
 */
package upload;

import inject.ValueFactory;

public final class UploaderBundle implements ValueFactory {
    public ValueFactory context;
    public ValueFactory backends;
    public ValueFactory store;
    public ValueFactory scheduler;
    public ValueFactory executor;
    public ValueFactory guard;

    @Override
    public Object get() {
        return new Uploader(context.get(), backends.get(), store.get(), scheduler.get(), executor.get(), guard.get());
    }
}
