/*
 * Holds one key string, fixed when the call is created.
 */
package credentials;

public final class CredentialsCall {
    public final String key;

    public CredentialsCall(String key) {
        this.key = key;
    }
}
