/*
 * Holds four untyped values set once in the constructor; readers cast each one to the type they
 * need.
 */
package transportmodel;

public final class InitializerBundle {
    public final Object executor;
    public final Object store;
    public final Object scheduler;
    public final Object guard;

    public InitializerBundle(Object executor, Object store, Object scheduler, Object guard) {
        this.executor = executor;
        this.store = store;
        this.scheduler = scheduler;
        this.guard = guard;
    }
}
