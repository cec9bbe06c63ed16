/*
 * Writes a value tree as JSON recursively: null and strings directly, numbers, maps as objects and
 * iterables as arrays. Anything else is converted by an encoder and the result written again, so
 * an encoder must return one of those forms. Lookup tries objectEncoders, then valueEncoders, then
 * fallbackEncoder.
 */
package json;

import android.util.JsonWriter;

import encoders.EncodingFailure;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.function.Function;

/** Writes strings, numbers, maps and lists; other values through an encoder. */
public final class JsonEncoder {
    public final JsonWriter writer;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final Function fallbackEncoder;
    public final boolean ignoreNullValues;

    public JsonEncoder(Writer writer, Map objectEncoders, Map valueEncoders, Function fallbackEncoder,
            boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public void add(Object value) throws IOException {
        if (value == null || value instanceof String) {
            // Casting null to String lets the same call write JSON null.
            writer.value((String) value);
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Map) {
            writer.beginObject();
            // Keys are cast to String, so a non-string key throws ClassCastException.
            for (Map.Entry entry : ((Map<?, ?>) value).entrySet()) {
                // With ignoreNullValues on, a null entry is skipped with its name; otherwise it is
                // written as null.
                if (entry.getValue() != null || !ignoreNullValues) {
                    writer.name((String) entry.getKey());
                    add(entry.getValue());
                }
            }
            writer.endObject();
        } else if (value instanceof Iterable) {
            writer.beginArray();
            for (Object item : (Iterable) value) {
                add(item);
            }
            writer.endArray();
        } else {
            // Matches the exact class, so a subclass does not use its parent's encoder; Booleans
            // are neither String nor Number and need one too.
            Function encoder = (Function) objectEncoders.getOrDefault(value.getClass(),
                    valueEncoders.getOrDefault(value.getClass(), fallbackEncoder));
            if (encoder == null) {
                throw new EncodingFailure(value.getClass().getName());
            }
            // Event's encoder returns a Map, so one more pass writes it as an object.
            add(encoder.apply(value));
        }
    }

    public void finish() throws IOException {
        // Flushes without closing the underlying writer.
        writer.flush();
    }
}
