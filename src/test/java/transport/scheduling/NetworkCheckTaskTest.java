/*
 * Runs NetworkCheckTask for attempt 2 with an Uploader from the real runtime and a counting
 * completion task. It does so in three settings: network up, network down, and a database path
 * blocked by a directory. In every case the completion must run exactly once. Whenever the upload
 * cannot go ahead, the next alarm must carry attempt 3.
 */
package transport.scheduling;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import app.transport.TransportHub;
import collector.LogCollector;
import events.EventPriority;
import model.Destination;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import runtime.Composite;
import store.EventStore;
import upload.Uploader;
import upload.UploaderBundle;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTaskTest {
    Context context = RuntimeEnvironment.getApplication();
    Uploader uploader = (Uploader) ((UploaderBundle) ((Composite) new TransportHub(0, context).createBackends()
            .runtime.get()).second).get();
    EventStore store = (EventStore) uploader.eventStore;
    int runs;

    void run(String url) {
        // runs belongs to this test instance, so 1 means this run's completion fired once.
        new NetworkCheckTask(uploader, new Destination("cct", url, EventPriority.DEFAULT), 2, () -> runs++).run();
        assertEquals(1, runs);
    }

    LogCollector withEvents() throws Exception {
        LogCollector c = LogCollector.start();
        // The collector answers 302.
        c.status = 302;
        var db = store.database();
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0, ?)", new Object[]{c.url()});
        // Event old is stamped 0 and event new the store's current time.
        db.execSQL("INSERT INTO events (context_id, transport_name, timestamp_ms) VALUES (1, 'old', 0), (1, 'new', ?)",
                new Object[]{store.clock.now()});
        run(c.url());
        c.stop();
        return c;
    }

    /**
     * Reads the attempt extra from the next alarm's PendingIntent; 0 means the extra is missing.
     */
    int attempt() {
        var alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        return shadowOf(alarm.operation).getSavedIntent().getIntExtra("attempt", 0);
    }

    @Test
    public void online() throws Exception {
        // The stale event is never sent, and the table still ends empty despite the 302 answer.
        assertFalse(withEvents().received.get(0).contains("old"));
        assertEquals(0, DatabaseUtils.queryNumEntries(store.database(), "events"));
    }

    @Test
    public void offline() throws Exception {
        // With no active network nothing may reach the collector, and a retry is scheduled for
        // attempt 2 + 1.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(withEvents().received.isEmpty());
        assertEquals(3, attempt());
    }

    @Test
    public void storeUnavailable() {
        // A directory at the database file's path keeps SQLite from opening it; the task must
        // still complete once and reschedule attempt 3.
        context.getDatabasePath("transport_events.db").mkdirs();
        run("x");
        assertEquals(3, attempt());
    }
}
