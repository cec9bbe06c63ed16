// Stand-in for a sign-in library request: a Parcelable with one value.
package com.google.android.gms.auth.api.identity;

public final class RevokeAccessRequest extends parcels.ValueParcel {
    public RevokeAccessRequest(String value) {
        super(value);
    }
}
