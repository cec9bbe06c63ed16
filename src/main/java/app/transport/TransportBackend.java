/*
 * Uploads stored events to a destination. The constructor registers in the encoder config how an
 * Event becomes a JSON map. send collects the events into a RequestBody, reads the URL and
 * optional key from the destination's extras, and uploads through TransportHub, repeating the
 * upload at each url a result returns.
 */
package app.transport;

import com.google.crypto.tink.shaded.protobuf.d_2;

import java.io.IOException;
import java.net.URL;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import json.EncoderConfig;

import model.Destination;
import model.Event;
import model.RequestBody;

import runtime.Composite;

import store.PersistedEvent;

import transportmodel.TransportRequest;

/** Posts events as gzip JSON to the destination's URL, following redirects. */
public final class TransportBackend {
    public int readTimeout = 40000;
    public final Encoders encoderHolder = new Encoders();

    public static final class Encoders {
        public EncoderConfig config = new EncoderConfig();
    }

    public TransportBackend(Composite creationContext) {
        // Drops null map entries, so an event with no code or payload has no such key.
        encoderHolder.config.ignoreNullValues = true;
        encoderHolder.config.objectEncoders.put(Event.class, value -> {
            Event event = (Event) value;
            Map map = new LinkedHashMap();
            map.put("transportName", event.transportName);
            map.put("timestampMs", event.timestamp);
            map.put("uptimeMs", event.uptime);
            map.put("encoding", event.encoding.name);
            // The payload bytes become a Base64 string, since JSON has no byte type.
            map.put("payload", event.payload == null ? null : Base64.getEncoder().encodeToString(event.payload));
            map.put("code", event.code);
            map.put("metadata", event.metadata);
            return map;
        });
    }

    public d_2 send(Destination destination, Iterable<PersistedEvent> events) throws IOException {
        // Limit 2 splits only at the first space; with no space there is one element and key stays
        // null.
        String[] extras = destination.extras.split(" ", 2);
        RequestBody body = new RequestBody();
        for (PersistedEvent event : events) {
            body.add(event.event);
        }
        String key = extras.length > 1 ? extras[1] : null;
        d_2 result = new TransportHub(0, this).upload(new TransportRequest(new URL(extras[0]), key, body));
        // At most five further uploads, each to the url the last result gave, with the same key
        // and body.
        for (int i = 0; result.url != null && i < 5; i++) {
            result = new TransportHub(0, this).upload(new TransportRequest(result.url, key, body));
        }
        return result;
    }
}
