/*
 * Each call returns a new ApiMetadata, whose single string value is null.
 */
package auth;

import api.ApiMetadata;

public final class Metadata {
    public static ApiMetadata create() {
        return new ApiMetadata();
    }
}
