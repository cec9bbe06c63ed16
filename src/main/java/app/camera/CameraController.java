/*
 * Bundles what a camera's lifecycle shares: fields for the current state and error that go with
 * lock, a flow of state and error pairs, a deferred for close, and a coroutine scope. publish sets
 * only the flow; it takes no lock and leaves currentState and currentError as they are, so
 * anything reading those fields sees what was last assigned to them directly.
 */
package app.camera;

import impl.CameraState;

import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import support.StateError;

/** A camera's state tracker, the signal its close completes, and the scope its work runs in. */
public final class CameraController {
    public final StateTracker stateTracker = new StateTracker();
    /**
     * Created with no parent Job, so no other job's cancellation reaches it.
     */
    public final CompletableDeferred<Unit> closeSignal = CompletableDeferredKt.CompletableDeferred((Job) null);
    public final ScopeHolder scopeHolder = new ScopeHolder();

    /** publish makes a state and its error visible in states. */
    public static final class StateTracker {
        public final Object lock = new Object();
        public boolean isRemoved;
        public CameraState currentState;
        public StateError currentError;
        public Object pending;
        /**
         * Starts at null, which collectors see until the first publish.
         */
        public final MutableStateFlow<Pair<CameraState, StateError>> states = StateFlowKt.MutableStateFlow(null);

        public void publish(CameraState state, StateError error) {
            states.setValue(new Pair<>(state, error));
        }
    }

    public static final class ScopeHolder {
        /**
         * A new root Job, so this scope is not tied to any parent.
         */
        public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(JobKt.Job((Job) null));
    }
}
