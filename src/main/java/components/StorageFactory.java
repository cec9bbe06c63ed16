/*
 * Opens the version 1 events database from the Context in the Holder, and on first creation makes
 * the contexts, events and metadata tables plus a trigger that ties metadata to events.
 */
package components;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import instances.Holder;

public final class StorageFactory extends SQLiteOpenHelper {
    public StorageFactory(Holder contextHolder) {
        // Holder.value must be a Context, or this cast fails.
        super((Context) contextHolder.value, "transport_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // priority holds EventPriority.ordinal(), the form EventStore.getContextId queries.
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER, transport_name TEXT,"
                + " timestamp_ms INTEGER, uptime_ms INTEGER, payload_encoding TEXT, payload BLOB, code INTEGER, inline INTEGER)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER, name TEXT, value TEXT)");
        // Deleting an event row also deletes its metadata rows, so event_metadata needs no
        // separate cleanup.
        db.execSQL("CREATE TRIGGER drop_metadata AFTER DELETE ON events BEGIN"
                + " DELETE FROM event_metadata WHERE event_id = old._id; END");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
