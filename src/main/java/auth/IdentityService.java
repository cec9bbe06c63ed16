/*
 * A ServiceProxy whose calls carry the auth.IdentityService interface token.
 */
package auth;

import android.os.IBinder;

public final class IdentityService extends ServiceProxy {
    public IdentityService(IBinder remote) {
        super(remote, "auth.IdentityService");
    }
}
