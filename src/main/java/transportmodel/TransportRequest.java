/*
 * Holds the target URL, the key and the body; UploadTest shows that a null apiKey sends no key
 * header.
 */
package transportmodel;

import java.net.URL;

import model.RequestBody;

public final class TransportRequest {
    public final URL url;
    public final String apiKey;
    public final RequestBody body;

    public TransportRequest(URL url, String apiKey, RequestBody body) {
        this.url = url;
        this.apiKey = apiKey;
        this.body = body;
    }
}
