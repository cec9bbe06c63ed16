/*
 * Has two roles, chosen by constructor. The first reads event rows from a cursor into the given
 * list, tagging each with the destination. The second sets alarms that wake
 * AlarmManagerSchedulerBroadcastReceiver to upload a destination. Each constructor sets only its
 * role's fields, so an instance serves one role.
 */
package model;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import events.EventEncoding;

import java.util.HashMap;
import java.util.List;

import store.EventStore;
import store.PersistedEvent;
import store.StoreFunction;

import transport.scheduling.SchedulerConfig;

/** Reads event rows into PersistedEvents, or (second constructor) schedules uploads. */
public final class EventWork implements StoreFunction {
    public List events;
    public Destination destination;
    public Context context;
    public SchedulerConfig config;

    public EventWork(EventStore store, List events, Destination destination) {
        this.events = events;
        this.destination = destination;
    }

    public EventWork(Context context, EventStore store, SchedulerConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public Object apply(Object input) {
        // Expects columns in order: _id, transport name, timestamp, uptime, encoding, payload,
        // code.
        Cursor c = (Cursor) input;
        while (c.moveToNext()) {
            String encoding = c.getString(4);
            // A null encoding falls back to EventStore.DEFAULT_ENCODING; metadata starts as an
            // empty map.
            events.add(new PersistedEvent(c.getLong(0), destination, new Event(c.getString(1), c.getLong(2), c.getLong(3),
                    encoding == null ? EventStore.DEFAULT_ENCODING : new EventEncoding(encoding), c.getBlob(5),
                    c.isNull(6) ? null : c.getInt(6), new HashMap<>())));
        }
        return null;
    }

    public void schedule(Destination d, int attempt, boolean force) {
        // The URI holds backend, priority and extras, so each destination matches its own pending
        // intent; the attempt extra plays no part in matching.
        Intent intent = new Intent(context, AlarmManagerSchedulerBroadcastReceiver.class)
                .setData(Uri.fromParts("transport", d.backendName + "/" + d.priority + "/" + d.extras, null))
                .putExtra("attempt", attempt);
        int flags = PendingIntent.FLAG_IMMUTABLE;
        // FLAG_NO_CREATE returns null when no matching intent exists, so without force a pending
        // alarm is kept.
        if (force || PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_NO_CREATE) == null) {
            // The config delay for this priority and attempt is added to elapsed realtime;
            // FLAG_UPDATE_CURRENT makes the pending intent carry this newest attempt.
            context.getSystemService(AlarmManager.class).set(AlarmManager.ELAPSED_REALTIME,
                    SystemClock.elapsedRealtime() + config.nextDelay(d.priority, config.clock.now(), attempt),
                    PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }
}
