// Stand-in for a sign-in library request: a Parcelable with one value.
package com.google.android.gms.auth.api.identity;

public final class ClearTokenRequest extends parcels.ValueParcel {
    public ClearTokenRequest(String value) {
        super(value);
    }
}
