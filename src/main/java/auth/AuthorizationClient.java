/*
 * Wraps the binder in an AuthorizationService proxy and hands that to the a_2 base.
 */
package auth;

import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;

public final class AuthorizationClient extends a_2 {
    public AuthorizationClient(IBinder remote) {
        super(new AuthorizationService(remote));
    }
}
