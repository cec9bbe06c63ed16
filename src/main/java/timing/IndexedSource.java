/*
 * Builds a new SchedulerConfig on every get. Every EventPriority gets its own DelayConfig of 30000
 * and 86400000, and the map is paired with CryptoSourceFactory kind 11.
 */
package timing;

import app.support.CryptoSourceFactory;

import events.EventPriority;

import inject.ValueFactory;

import java.util.HashMap;

import transport.scheduling.DelayConfig;
import transport.scheduling.SchedulerConfig;

public final class IndexedSource implements ValueFactory {
    public IndexedSource(int kind) {
    }

    @Override
    public Object get() {
        HashMap values = new HashMap();
        for (EventPriority p : EventPriority.values()) {
            values.put(p, new DelayConfig(30000, 86400000));
        }
        return new SchedulerConfig(new CryptoSourceFactory(11), values);
    }
}
