/*
 * Wraps the binder in a CredentialsServiceProxy and passes that to the a_2 base.
 */
package credentials;

import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;

public final class CredentialsClient extends a_2 {
    public CredentialsClient(IBinder remote) {
        super(new CredentialsServiceProxy(remote));
    }
}
