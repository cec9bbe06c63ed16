/*
 * Checks what createBackends wires together. The event store is a single shared instance, the
 * executor runs work, and the uploader sends a stored event and then deletes it. It also checks
 * the Composite built from a Holder and the error raised for a missing context.
 */
package app.transport;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.DatabaseUtils;
import app.support.CryptoSourceFactory;
import collector.LogCollector;
import events.EventPriority;
import instances.Holder;
import java.util.concurrent.ExecutorService;
import model.Destination;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import runtime.Composite;
import runtime.RuntimeComponent;
import store.EventStore;
import upload.Uploader;
import upload.UploaderBundle;

@RunWith(RobolectricTestRunner.class)
public class RuntimeWiringTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void wiring() throws Exception {
        RuntimeComponent c = new TransportHub(0, context).createBackends();
        EventStore store = (EventStore) c.eventStore.get();
        // eventStore must return the same instance on every get.
        assertSame(store, c.eventStore.get());
        // The executor must actually run a submitted task and give back its result.
        assertEquals(1, (int) ((ExecutorService) c.executor.get()).submit(() -> 1).get());
        LogCollector collector = LogCollector.start();
        Destination d = new Destination("cct", collector.url(), EventPriority.DEFAULT);
        // Context row 1 for cct lets the event inserted next be loaded;
        // EventStoreTest.noContextRow shows an event without such a row is never loaded.
        store.database().execSQL("INSERT INTO transport_contexts VALUES (?, ?, ?, ?)", new Object[]{1, "cct", 0, d.extras});
        // One event for transport t under context 1; then a fresh Uploader from the Composite's
        // UploaderBundle uploads it as attempt 1.
        store.database().execSQL("INSERT INTO events (context_id, transport_name, payload) VALUES (?, ?, ?)",
                new Object[]{1, "t", new byte[1]});
        ((Uploader) ((UploaderBundle) ((Composite) c.runtime.get()).second).get()).upload(d, 1);
        collector.stop();
        // The sent body must name transport t.
        assertTrue(collector.received.get(0).contains("\"t\""));
        // Uploader deletes rows only after code 200, so an empty table shows the send succeeded.
        assertEquals(0, DatabaseUtils.queryNumEntries(store.database(), "events"));
    }

    @Test
    public void creationContext() {
        // Holder(2, context) supplies the context the Composite is built with.
        Composite created = (Composite) new TransportHub(5, new Holder(2, context)).get();
        assertSame(context, created.first);
        assertEquals(11, ((CryptoSourceFactory) created.second).kind);
        assertEquals(10, ((CryptoSourceFactory) created.third).kind);
    }

    @Test
    public void nullContext() {
        // With a null context, createBackends must fail with exactly this message.
        Exception e = assertThrows(IllegalStateException.class, () -> new TransportHub(0, null).createBackends());
        assertEquals("android.content.Context must be set", e.getMessage());
    }
}
