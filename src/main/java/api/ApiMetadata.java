/*
 * Passes null to ValueParcel, so parcelling it writes a null string.
 */
package api;

/** The metadata sent with an API call; it carries no value yet. */
public final class ApiMetadata extends parcels.ValueParcel {
    public ApiMetadata() {
        super(null);
    }
}
