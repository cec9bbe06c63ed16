/*
 * Sends one-item request bodies to a LogCollector through TransportHub(0, backend) and checks the
 * reply object for each outcome: success, redirect, 404, a rejected body and a stopped server.
 */
package app.transport;

import static org.junit.Assert.*;

import collector.LogCollector;
import com.google.crypto.tink.shaded.protobuf.d_2;
import java.net.URL;
import java.util.List;
import model.Event;
import model.RequestBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import store.EventStore;
import transportmodel.TransportRequest;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    TransportBackend backend = new TransportBackend(null);
    Event event = new Event("t", 1, 2, EventStore.DEFAULT_ENCODING, new byte[]{1}, null, null);

    d_2 send(LogCollector c, String key, Object value) throws Exception {
        RequestBody body = new RequestBody();
        ((List) body).add(value);
        // RequestBody is filled through its List view. A null key means no key header is sent, as
        // the check after the redirect shows.
        return new TransportHub(0, backend).upload(new TransportRequest(new URL(c.url()), key, body));
    }

    @Test
    public void send() throws Exception {
        LogCollector c = LogCollector.start();
        // The reply must carry back the collector's interval.
        assertEquals(c.interval, send(c, "key", event).interval);
        assertEquals("key", c.headers.getFirst("X-Goog-Api-Key"));
        // AQ== is the Base64 form of the one-byte payload {1}.
        assertTrue(c.received.get(0).endsWith("\"proto\",\"payload\":\"AQ==\"}]"));
        c.status = 302;
        // For a 302, the reply's url is the collector's /moved path.
        assertEquals(c.url() + "/moved", send(c, null, event).url.toString());
        assertNull(c.headers.getFirst("X-Goog-Api-Key"));
        c.status = 404;
        assertEquals(404, send(c, null, event).code);
        // A body holding a plain Object instead of an Event gives code 400.
        assertEquals(400, send(c, null, new Object()).code);
        c.stop();
        // With the collector stopped the connection fails, and the reply code is 500, the same
        // code Uploader uses for an IOException.
        assertEquals(500, send(c, null, event).code);
    }
}
