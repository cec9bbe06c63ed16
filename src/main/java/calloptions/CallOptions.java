/*
 * Parcels the options as five ints: the three Limits ints, then the Limits boolean and flag, each
 * written as 1 or 0.
 */
package calloptions;

import android.os.Parcel;
import android.os.Parcelable;

public final class CallOptions implements Parcelable {
    public final Limits limits;
    public boolean flag;

    public CallOptions(Limits limits, boolean flag) {
        this.limits = limits;
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Parcel fields are read by position, so this order is the format the receiving side must
        // follow.
        out.writeInt(limits.a);
        out.writeInt(limits.b);
        out.writeInt(limits.c);
        out.writeInt(limits.d ? 1 : 0);
        out.writeInt(flag ? 1 : 0);
    }
}
