/*
 * Four lifecycle states, published by CameraController together with an error.
 */
package impl;

public enum CameraState {
    OPENING, OPEN, CLOSING, CLOSED
}
