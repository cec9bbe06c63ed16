/*
 * A ServiceProxy that stamps every call with the identity credential service's interface token.
 */
package identity;

import android.os.IBinder;

import auth.ServiceProxy;

public final class IdentityServiceProxy extends ServiceProxy implements IdentityService {
    public IdentityServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
    }
}
