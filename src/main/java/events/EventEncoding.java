/*
 * name is what the JSON map and the payload_encoding column hold.
 */
package events;

public final class EventEncoding {
    public final String name;

    public EventEncoding(String name) {
        this.name = name;
    }
}
