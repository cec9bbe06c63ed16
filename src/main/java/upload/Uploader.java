/*
 * Sends one destination's stored events and then settles them. The batch is loaded through the
 * store's critical section and sent through the backend that the destination names. On a failure
 * nothing is deleted. The fields are held as Object and cast where they are used, so backends must
 * be a CombinedFactory, scheduler an EventWork, and guard the EventStore.
 */
package upload;

import android.database.sqlite.SQLiteDatabase;

import factories.CombinedFactory;

import java.io.IOException;

import model.Destination;
import model.EventWork;

import store.EventStore;
import store.PersistedEvent;

import transport.scheduling.MultiTaskHandler;

/** Sends stored events; deletes them on 200, else schedules a retry. */
public final class Uploader {
    public final Object context;
    public final Object backends;
    public final Object eventStore;
    public final Object scheduler;
    public final Object guard;

    public Uploader(Object context, Object backends, Object eventStore, Object scheduler, Object executor, Object guard) {
        this.context = context;
        this.backends = backends;
        this.eventStore = eventStore;
        this.scheduler = scheduler;
        this.guard = guard;
    }

    public void upload(Destination destination, int attempt) {
        EventStore store = (EventStore) guard;
        Iterable<PersistedEvent> events = (Iterable<PersistedEvent>) store.runCriticalSection(new MultiTaskHandler(0, this, destination));
        // code starts at 200, so an empty batch skips the send and goes on to a delete step that
        // has nothing to remove.
        int code = 200;
        try {
            if (events.iterator().hasNext()) {
                code = ((CombinedFactory) backends).get(destination.backendName).send(destination, events).code;
            }
        } catch (IOException e) {
            // An IOException counts as 500, so it takes the retry path below.
            code = 500;
        }
        // The retry uses attempt + 1 with force true: a failed attempt 1 schedules attempt 2 and
        // replaces any alarm already set for the destination.
        if (code != 200) {
            ((EventWork) scheduler).schedule(destination, attempt + 1, true);
            return;
        }
        // events is walked a second time here, so it must give the same rows again. Each row is
        // deleted by its _id inside one transaction.
        store.inTransaction(db -> {
            for (PersistedEvent event : events) {
                ((SQLiteDatabase) db).delete("events", "_id = ?", new String[]{"" + event.id});
            }
            return null;
        });
    }
}
