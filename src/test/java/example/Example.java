/*
 * Runs the whole path once as a test. createBackends builds the runtime, and rows are written
 * straight into the store's SQLite tables. A NetworkCheckTask then drives the Uploader for attempt
 * 1 against a local LogCollector. The printed body and row count show what went out. A count of 0
 * means the send got code 200, since Uploader deletes rows only then.
 */
package example;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.transport.TransportHub;

import collector.LogCollector;

import events.EventPriority;

import model.Destination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import runtime.Composite;
import runtime.RuntimeComponent;

import store.EventStore;

import transport.scheduling.AlarmSchedulerTask;
import transport.scheduling.NetworkCheckTask;

import upload.Uploader;
import upload.UploaderBundle;

/**
 * Does the host's part: builds the runtime, stores two events for the collector stand-in and runs
 * one upload.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        LogCollector collector = LogCollector.start();
        Context context = RuntimeEnvironment.getApplication();
        RuntimeComponent component = new TransportHub(0, context).createBackends();
        EventStore store = (EventStore) component.eventStore.get();
        Destination destination = new Destination("cct", collector.url(), EventPriority.DEFAULT);

        SQLiteDatabase db = store.database();
        // Context row 1 ties cct to the collector's url; events load only under a matching context
        // row.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0, ?)", new Object[]{collector.url()});
        // Timestamps come from the store's own clock, so both events are fresh.
        // NetworkCheckTaskTest shows an event stamped 0 is never sent.
        db.execSQL("INSERT INTO events (_id, context_id, transport_name, timestamp_ms, uptime_ms, payload_encoding, payload, inline)"
                + " VALUES (1, 1, 'clicks', ?, 0, 'json', ?, 1), (2, 1, 'views', ?, 0, 'json', ?, 1)",
                new Object[]{store.clock.now(), "{\"n\":1}".getBytes(), store.clock.now(), "{\"n\":2}".getBytes()});
        // The metadata row attaches to event 1 through event_id; event 2 gets none.
        db.execSQL("INSERT INTO event_metadata (event_id, name, value) VALUES (1, 'screen', 'home')");

        // A fresh Uploader from the UploaderBundle in the Composite's second slot.
        Uploader uploader = (Uploader) ((UploaderBundle) ((Composite) component.runtime.get()).second).get();
        // AlarmSchedulerTask.INSTANCE is the task run once the check is done, where
        // NetworkCheckTaskTest passes a counter instead.
        new NetworkCheckTask(uploader, destination, 1, AlarmSchedulerTask.INSTANCE).run();

        System.out.println("collector received: " + collector.received);
        System.out.println("events left: " + DatabaseUtils.queryNumEntries(db, "events"));
        collector.stop();
        db.close();
    }
}
