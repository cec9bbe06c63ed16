/*
 * Reads a JSON object, keeps waitMillis as interval and skips every other member.
 */
package model;

import android.util.JsonReader;

import java.io.IOException;
import java.io.Reader;

public final class ResponseParser {
    /**
     * Stays 0 when the response has no waitMillis.
     */
    public long interval;

    public static ResponseParser parse(Reader reader) throws IOException {
        ResponseParser parsed = new ResponseParser();
        JsonReader json = new JsonReader(reader);
        // JsonReader throws if the top level is not an object.
        json.beginObject();
        while (json.hasNext()) {
            if (json.nextName().equals("waitMillis")) {
                parsed.interval = json.nextLong();
            } else {
                json.skipValue();
            }
        }
        return parsed;
    }
}
