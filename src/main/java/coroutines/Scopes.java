/*
 * Cancels the scope's Job with no cause; a scope without a Job throws IllegalStateException.
 */
package coroutines;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class Scopes {
    public static void cancel(CoroutineScope scope) {
        CoroutineScopeKt.cancel(scope, null);
    }
}
