// Stand-in for a sign-in library request: a Parcelable with one value.
package com.google.android.gms.identitycredentials;

public final class GetCredentialRequest extends parcels.ValueParcel {
    public GetCredentialRequest(String value) {
        super(value);
    }
}
