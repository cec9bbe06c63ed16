/*
 * Wraps one int code, fixed at construction and never changed.
 */
package support;

/** The error code that goes with a camera state. */
public final class StateError {
    public final int code;

    public StateError(int code) {
        this.code = code;
    }
}
