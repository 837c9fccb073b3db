/*
 * Unwraps cached database rows into their JSON strings for a downstream string collector.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class DelayStringCollector<T>(
    private val collector: FlowCollector<String>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as DBCachedResponse?)?.responseJson?.let {
            collector.emit(it)
        }
    }
}
