/*
 * Implementers write only deleteOldEvents; the default execute returns its result unchanged.
 */
package sync;

/**
 * The clean-up of old events, run as a critical section.
 */
public interface GuardedWork extends CriticalSection {
    Object deleteOldEvents();

    @Override
    default Object execute() {
        return deleteOldEvents();
    }
}
