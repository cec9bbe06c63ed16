// Stand-in for a sign-in library request: a Parcelable with one value.
package com.google.android.gms.auth.api.identity;

public final class AuthorizationRequest extends parcels.ValueParcel {
    public AuthorizationRequest(String value) {
        super(value);
    }
}
