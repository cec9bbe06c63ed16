/*
 * Copies an event's metadata into its own map, lets names be added or replaced, and build makes a
 * new Event with the original fields and that map.
 */
package builders;

import java.util.HashMap;
import java.util.Map;

import model.Event;

public final class EventBuilder {
    public final Event event;
    public final Map<String, String> metadata;

    public EventBuilder(Event event) {
        this.event = event;
        // A copy, so addMetadata never changes the source event's map.
        this.metadata = new HashMap<>(event.metadata);
    }

    public void addMetadata(String name, String value) {
        metadata.put(name, value);
    }

    public Event build() {
        Event e = event;
        return new Event(e.transportName, e.timestamp, e.uptime, e.encoding, e.payload, e.code, metadata);
    }
}
