/*
 * Always writes marker 1 first, so the reader treats the value as present; value must not be null.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes a parcelable after a presence int. */
public final class ParcelWriter {
    public static final int marker = 1;

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        parcel.writeInt(marker);
        value.writeToParcel(parcel, 0);
    }
}
