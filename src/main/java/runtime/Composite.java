/*
 * Holds three untyped parts and a kind. Only kind 12 builds anything: a new EventWork scheduler on
 * each get. Every other kind returns this Composite itself.
 */
package runtime;

import android.content.Context;

import inject.ValueFactory;

import model.EventWork;

import store.EventStore;

import transport.scheduling.SchedulerConfig;

/** Kind 5: creation context; 12: gives the scheduler from its three factories; 1: the runtime. */
public final class Composite implements ValueFactory {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public Composite(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object get() {
        if (kind != 12) {
            return this;
        }
        // For kind 12 the parts must be factories yielding a Context, an EventStore and a
        // SchedulerConfig, or the casts fail; EventWork does not keep the store.
        return new EventWork((Context) ((ValueFactory) first).get(), (EventStore) ((ValueFactory) second).get(),
                (SchedulerConfig) ((ValueFactory) third).get());
    }
}
