package o

import kotlinx.coroutines.flow.FlowCollector

class StringFieldCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {

    /**
     * Null values and null payloads are skipped; non-DBCachedResponse values fail the cast.
     */
    override suspend fun emit(value: T) {
        (value as DBCachedResponse?)?.responseJson?.let {
            this.collector.emit(it)
        }
    }
}
