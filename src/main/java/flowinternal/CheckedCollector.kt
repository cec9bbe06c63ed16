/*
 * Wraps another collector so that emits are checked before being forwarded, and release makes
 * every later emit fail with IllegalStateException.
 */
package flowinternal

import flow.ValueCollector
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext

/** Forwards emits to the collector, only from the coroutine of the given context and until release. */
class CheckedCollector(private val collector: ValueCollector, private val context: CoroutineContext) : ValueCollector {
    /**
     * Volatile, so a release on one thread is seen by an emit on another.
     */
    @Volatile
    private var released = false

    override suspend fun emit(value: Any?) {
        check(!released) { "Emit after release" }
        // Compares Job identity, so a child coroutine, having its own Job, is rejected.
        check(currentCoroutineContext()[Job] === context[Job]) { "Emit from another coroutine" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
