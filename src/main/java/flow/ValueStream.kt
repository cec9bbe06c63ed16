/*
 * collectWith suspends, so it must be called from a coroutine.
 */
package flow

interface ValueStream {
    suspend fun collectWith(collector: ValueCollector)
}
