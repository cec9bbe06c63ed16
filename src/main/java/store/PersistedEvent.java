/*
 * Pairs a loaded Event with its destination and row id; Uploader deletes the events row with this
 * id after code 200.
 */
package store;

import model.Destination;
import model.Event;

public final class PersistedEvent {
    public final long id;
    public final Destination destination;
    public final Event event;

    public PersistedEvent(long id, Destination destination, Event event) {
        this.id = id;
        this.destination = destination;
        this.event = event;
    }
}
