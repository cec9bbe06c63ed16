/*
 * Returns a new ApiMetadata on every call, its value null.
 */
package credentials;

import api.ApiMetadata;

public final class CredentialsOptions {
    public static ApiMetadata create() {
        return new ApiMetadata();
    }
}
