/*
 * Runnable that hands a provider result to its callback, with kind deciding how a missing result
 * is treated.
 */
package app.result;

import credentials.ProviderCallback;

import errors.GenericProviderError;
import errors.ProviderError;

public final class ProviderResultDispatcher implements Runnable {
    public final ProviderCallback callback;
    public final ProviderError result;
    public final int kind;

    public ProviderResultDispatcher(ProviderCallback callback, ProviderError result, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final void run() {
        // Kind 0 delivers result even when it is null; any other kind replaces a null result with
        // a GenericProviderError.
        switch (kind) {
            case 0:
                callback.deliver(result);
                break;
            default:
                ProviderError res = result == null ? new GenericProviderError("No provider data returned") : result;
                callback.deliver(res);
                break;
        }
    }
}
