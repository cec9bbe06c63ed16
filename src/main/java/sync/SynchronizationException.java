/*
 * Unchecked, so it passes up through callers without throws clauses; the cause keeps the
 * underlying failure.
 */
package sync;

/**
 * The event store's database could not be had.
 */
public final class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
