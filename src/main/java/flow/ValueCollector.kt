/*
 * emit suspends, so a slow receiver holds back the emitter.
 */
package flow

/** Receives the values that a stream emits. */
interface ValueCollector {
    suspend fun emit(value: Any?)
}
