/*
 * Delegates to parcels.ParcelWriter, so the presence int 1 precedes the value's own fields.
 */
package auth;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes as parcels.ParcelWriter does. */
public final class ParcelWriter {
    public static void write(Parcel parcel, Parcelable value) {
        parcels.ParcelWriter.writeParcelable(parcel, value);
    }
}
