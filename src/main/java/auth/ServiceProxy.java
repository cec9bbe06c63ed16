/*
 * Builds parcels that start with the descriptor and sends them to the remote binder without
 * waiting for any reply.
 */
package auth;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/** Sends one-way calls to a remote service under its interface token. */
public class ServiceProxy {
    public final IBinder remote;
    public final String descriptor;

    public ServiceProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        // The token is written before any argument, as the receiving side's interface check reads
        // it first.
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public void transact(int code, Parcel data) {
        try {
            // FLAG_ONEWAY with a null reply parcel: the call returns at once and no result comes
            // back.
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            // Rethrown unchecked, so callers need not declare RemoteException.
            throw new IllegalStateException(e);
        }
        // The caller's parcel is recycled here, so it must not be used after transact.
        data.recycle();
    }
}
