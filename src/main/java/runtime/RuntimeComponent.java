/*
 * Five mutable slots for runtime factories, all null until assigned.
 */
package runtime;

import inject.ValueFactory;

import instances.Holder;

public final class RuntimeComponent {
    public ValueFactory executor;
    public Holder contextHolder;
    public ValueFactory backendRegistry;
    public ValueFactory eventStore;
    public ValueFactory runtime;
}
