/*
 * Wraps the binder in an IdentityServiceProxy and passes that to the a_2 base.
 */
package identity;

import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;

public final class IdentityClient extends a_2 {
    public IdentityClient(IBinder remote) {
        super(new IdentityServiceProxy(remote));
    }
}
