/*
 * Records one event with its clock readings, encoding, optional payload and code, and metadata;
 * toBuilder starts an EventBuilder that copies the metadata so an amended copy can be built.
 */
package model;

import builders.EventBuilder;

import events.EventEncoding;

import java.util.Map;

public final class Event {
    public final String transportName;
    public final long timestamp;
    public final long uptime;
    public final EventEncoding encoding;
    /**
     * May be null; the JSON map then has no payload key.
     */
    public final byte[] payload;
    /**
     * Boxed so null means no code; the JSON map omits it and EventWork reads a null column back as
     * null.
     */
    public final Integer code;
    public final Map<String, String> metadata;

    public Event(String transportName, long timestamp, long uptime, EventEncoding encoding, byte[] payload,
            Integer code, Map<String, String> metadata) {
        this.transportName = transportName;
        this.timestamp = timestamp;
        this.uptime = uptime;
        this.encoding = encoding;
        this.payload = payload;
        this.code = code;
        this.metadata = metadata;
    }

    public EventBuilder toBuilder() {
        return new EventBuilder(this);
    }
}
