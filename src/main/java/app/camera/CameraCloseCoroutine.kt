/*
 * Runs one of two close steps for a camera controller, picked by caseId. Case 0 flags the state
 * tracker as removed and publishes CLOSED, while any other case cancels the controller's coroutine
 * scope. Both paths suspend on closeSignal, and the second cancels the scope only after the signal
 * arrives.
 */
package app.camera

import android.util.Log

import common.LogConfig

import coroutines.Scopes

import impl.CameraState

import support.StateError

internal class CameraCloseCoroutine(private val caseId: Int, private val camera: CameraController) {
    suspend operator fun invoke() {
        when (caseId) {
            // Marks the camera as removed and forces CLOSED once, then waits for the close signal.
            0 -> {
                val tracker = camera.stateTracker
                val error = StateError(8)
                // Checking isRemoved under the tracker lock means concurrent callers publish
                // CLOSED at most once.
                synchronized(tracker.lock) {
                    if (!tracker.isRemoved) {
                        if (LogConfig.isLoggable("CXCP")) {
                            Log.d("CXCP", "Camera is removed, forcing state to CLOSED.")
                        }
                        tracker.isRemoved = true
                        val closed = CameraState.CLOSED
                        tracker.currentState = closed
                        tracker.currentError = error
                        tracker.publish(closed, error)
                        tracker.pending = null
                    }
                }
                camera.closeSignal.await()
            }
            else -> {
                camera.closeSignal.await()
                Scopes.cancel(camera.scopeHolder.scope)
            }
        }
    }
}
