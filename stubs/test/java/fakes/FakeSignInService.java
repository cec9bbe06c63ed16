// Stand-in for the remote identity, credential and authorization services: checks the interface
// token, reads the callback and the request, and answers through the callback.
package fakes;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class FakeSignInService extends Binder {
    public final String descriptor;
    public int code;

    public FakeSignInService(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        data.enforceInterface(descriptor);
        IBinder callback = data.readStrongBinder();
        // The credentials call (code 2) writes its key bare; the others write a presence int first.
        if (code != 2) {
            data.readInt();
        }
        this.code = code;
        String request = data.readString();
        // A request of "fail" gets a failure status; any other gets success and a result.
        Parcel answer = Parcel.obtain();
        answer.writeInt("fail".equals(request) ? 8 : 0);
        answer.writeString("got " + request);
        // The callback runs right away on the calling thread, because both binders are in this
        // process, while the real services reply later from another process.
        callback.transact(1, answer, null, FLAG_ONEWAY);
        answer.recycle();
        return true;
    }
}
