/*
 * A single method that is handed a ProviderError.
 */
package credentials;

import errors.ProviderError;

public interface ProviderCallback {
    void deliver(ProviderError error);
}
