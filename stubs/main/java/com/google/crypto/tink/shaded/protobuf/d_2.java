// Stand-in for an outside type: an upload's status, redirect Location (or null) and wait interval.
package com.google.crypto.tink.shaded.protobuf;

import java.net.URL;

public final class d_2 {
    public final int code;
    public final URL url;
    public final long interval;

    public d_2(int code, URL url, long interval) {
        this.code = code;
        this.url = url;
        this.interval = interval;
    }
}
