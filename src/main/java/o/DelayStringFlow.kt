/*
 * Turns a flow of cached rows into a flow of their JSON strings, each time it is collected.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DelayStringFlow<T>(
    private val source: Flow<T>
): Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(DelayStringCollector(collector))
    }
}
