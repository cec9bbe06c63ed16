/*
 * Returns the same value on every get; kind is not kept.
 */
package instances;

import inject.ValueFactory;

public final class Holder implements ValueFactory {
    public final Object value;

    public Holder(int kind, Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return value;
    }
}
