/*
 * Keeps the given Options by reference, without copying it.
 */
package camerasession;

import impl.Options;

/** The settings a capture session is built with. */
public final class SessionConfig {
    public final Options options;

    public SessionConfig(Options options) {
        this.options = options;
    }
}
