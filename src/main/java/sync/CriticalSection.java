/*
 * The result is untyped; whoever runs the section casts it to what it expects.
 */
package sync;

/**
 * Work that the event store runs while it holds its database.
 */
public interface CriticalSection {
    Object execute();
}
