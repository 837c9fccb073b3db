/*
 * Forwards only the response JSON of each cached response downstream, skipping null responses and
 * null JSON.
 */
package app

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

class JsonStringCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as DBCachedResponse?)?.responseJson?.let { collector.emit(it) }
    }
}
