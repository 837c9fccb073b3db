package o

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on the body of each cached response, skipping missing responses and bodies.
 */
class DelayedStringCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Null values are skipped; a non-null value of another type throws ClassCastException.
        val body = (value as DBCachedResponse?)?.responseJson
        if (body != null) this.collector.emit(body)
    }
}
