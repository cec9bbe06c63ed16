/*
 * Wraps the SQLite helper with transaction and cursor helpers. inTransaction opens the writable
 * database, runs a function inside a transaction and commits only if it returns normally.
 * runCriticalSection runs a section that way, and getContextId finds a destination's row id.
 */
package store;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.support.CryptoSourceFactory;

import events.EventEncoding;

import model.Destination;

import sync.CriticalSection;
import sync.SynchronizationException;

/** The SQLite event store. */
public final class EventStore {
    public static final EventEncoding DEFAULT_ENCODING = new EventEncoding("proto");
    public static final Config defaults = new Config();
    public final SQLiteOpenHelper helper;
    public final CryptoSourceFactory clock;
    public final Config config;

    public static final class Config {
        public final int loadBatchSize = 200;
        public final long maxAge = 604800000L;
    }

    public EventStore(SQLiteOpenHelper helper, CryptoSourceFactory clock, Config config) {
        this.helper = helper;
        this.clock = clock;
        this.config = config;
    }

    public SQLiteDatabase database() {
        return helper.getWritableDatabase();
    }

    public Object runCriticalSection(CriticalSection section) {
        // The database argument is not used; the section only gains the surrounding transaction.
        return inTransaction(db -> section.execute());
    }

    public Object inTransaction(StoreFunction f) {
        SQLiteDatabase db;
        try {
            // An open failure becomes SynchronizationException, and no transaction is started.
            db = database();
        } catch (SQLiteException e) {
            throw new SynchronizationException("Database unavailable", e);
        }
        db.beginTransaction();
        try {
            Object result = f.apply(db);
            // Marked successful only after f returns; if f throws, endTransaction rolls back its
            // writes.
            db.setTransactionSuccessful();
            return result;
        } finally {
            // Always ends the transaction, committing or rolling back.
            db.endTransaction();
        }
    }

    public static Long getContextId(SQLiteDatabase db, Destination d) {
        // Priority is matched as its ordinal in string form, as the priority column holds it.
        Cursor c = db.query("transport_contexts", new String[]{"_id"}, "backend_name = ? and priority = ? and extras = ?",
                new String[]{d.backendName, "" + d.priority.ordinal(), d.extras}, null, null, null);
        // Returns the first matching id, or null when the destination has no row yet.
        return (Long) withCursor(c, x -> c.moveToNext() ? c.getLong(0) : null);
    }

    public static Object withCursor(Cursor c, StoreFunction f) {
        try {
            // The cursor is closed even when f throws.
            return f.apply(c);
        } finally {
            c.close();
        }
    }
}
