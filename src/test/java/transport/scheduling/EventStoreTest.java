/*
 * Tests loading and clean-up in the event store. Rows are written directly with positional INSERTs
 * and read back through MultiTaskHandler kind 2, given an Uploader that holds the store. An event
 * loads only under a matching transport_contexts row, and it comes back with its metadata.
 * Clean-up removes events older than maxAge and returns the count it deleted.
 */
package transport.scheduling;

import static org.junit.Assert.*;

import app.transport.TransportHub;
import events.EventPriority;
import java.util.List;
import model.Destination;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import store.EventStore;
import store.PersistedEvent;
import upload.Uploader;

@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {
    EventStore store = (EventStore) new TransportHub(0, RuntimeEnvironment.getApplication()).createBackends().eventStore.get();

    void insert(String table, Object... values) {
        // Builds one placeholder per value, so three values give "(?, ?, ?)". It needs at least
        // one value, since repeat(-1) throws.
        store.database().execSQL("INSERT INTO " + table + " VALUES (?" + ", ?".repeat(values.length - 1) + ")", values);
    }

    void event(long id, long contextId, long timestamp) {
        insert("events", id, contextId, "t", timestamp, 0, null, null, null, 1);
    }

    List<PersistedEvent> loaded() {
        Destination d = new Destination("cct", "x", EventPriority.DEFAULT);
        // The Uploader gets the store as both eventStore and guard; the result is cast to List.
        return (List) new MultiTaskHandler(2, new Uploader(null, null, store, null, null, store), d).execute();
    }

    @Test
    public void load() {
        // Context 1 differs from context 2 only in its third column, 2 instead of 0. Event 0 goes
        // under context 1 and the rest under context 2, each with metadata k set to "v" plus its
        // id.
        insert("transport_contexts", 1, "cct", 2, "x");
        insert("transport_contexts", 2, "cct", 0, "x");
        for (int i = 0; i <= store.config.loadBatchSize; i++) {
            event(i, i == 0 ? 1 : 2, 0);
            insert("event_metadata", null, i, "k", "v" + i);
        }
        List<PersistedEvent> events = loaded();
        // The loadBatchSize events of context 2 load, starting at id 1, so event 0 under context 1
        // is left out.
        assertEquals(store.config.loadBatchSize, events.size());
        assertEquals(1, events.get(0).id);
        for (PersistedEvent e : events) {
            assertEquals("v" + e.id, e.event.metadata.get("k"));
        }
    }

    @Test
    public void noContextRow() {
        event(1, 1, 0);
        assertTrue(loaded().isEmpty());
    }

    @Test
    public void cleanUp() {
        insert("transport_contexts", 1, "cct", 0, "x");
        // 1000 ms past maxAge makes event 1 expired beyond doubt, while event 2 is fresh.
        event(1, 1, store.clock.now() - store.config.maxAge - 1000);
        event(2, 1, store.clock.now());
        // Kind 9 over the store runs clean-up as a critical section and must report 1 deletion.
        assertEquals(1, store.runCriticalSection(new TransportHub(9, store)));
        assertEquals(2, loaded().get(0).id);
    }
}
