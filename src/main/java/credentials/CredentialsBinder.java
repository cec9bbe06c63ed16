/*
 * Gives a parcel to fill and sends it under a call code.
 */
package credentials;

import android.os.Parcel;

public interface CredentialsBinder {
    Parcel obtainParcel();

    void transact(int code, Parcel data);
}
