// Stand-in for a sign-in library request: a Parcelable with one value.
package com.google.android.gms.auth.api.identity;

public final class k_2 extends parcels.ValueParcel {
    public k_2(String value) {
        super(value);
    }
}
