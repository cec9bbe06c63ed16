/*
 * Wraps a factory so its first non-null result is kept and returned from then on.
 */
package inject;

public final class Memoized {
    public static ValueFactory wrap(ValueFactory factory) {
        Object[] value = new Object[1];
        return () -> {
            synchronized (value) {
                // A null result is not cached, so the factory runs again next time.
                if (value[0] == null) {
                    value[0] = factory.get();
                }
                return value[0];
            }
        };
    }
}
