/*
 * A ServiceProxy whose calls carry the auth.AuthorizationService interface token.
 */
package auth;

import android.os.IBinder;

public final class AuthorizationService extends ServiceProxy {
    public AuthorizationService(IBinder remote) {
        super(remote, "auth.AuthorizationService");
    }
}
