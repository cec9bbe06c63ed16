/*
 * Writes its one string to a parcel, so a null value becomes a null string, as ApiMetadata passes.
 */
package parcels;

import android.os.Parcel;
import android.os.Parcelable;

/** A Parcelable that carries one string. */
public class ValueParcel implements Parcelable {
    public final String value;

    public ValueParcel(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(value);
    }
}
