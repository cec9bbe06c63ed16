/*
 * Implements CredentialsBinder on ServiceProxy: obtainParcel gives a parcel already carrying the
 * credentials token, and the inherited transact sends it one way.
 */
package credentials;

import android.os.IBinder;
import android.os.Parcel;

import auth.ServiceProxy;

public final class CredentialsServiceProxy extends ServiceProxy implements CredentialsBinder {
    public CredentialsServiceProxy(IBinder remote) {
        super(remote, "credentials.CredentialsService");
    }

    @Override
    public Parcel obtainParcel() {
        return obtainData();
    }
}
