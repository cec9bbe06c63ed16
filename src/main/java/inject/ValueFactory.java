/*
 * A single method, so a lambda can implement it, as Memoized does.
 */
package inject;

/**
 * Gives a value on request; the provider type of every factory in the runtime.
 */
public interface ValueFactory {
    Object get();
}
