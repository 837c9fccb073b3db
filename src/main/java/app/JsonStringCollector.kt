package app

import kotlinx.coroutines.flow.FlowCollector

class JsonStringCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    /**
     * Null responses and responses without JSON are dropped, not forwarded.
     */
    override suspend fun emit(value: T) {
        (value as CachedResponse?)?.json?.let { collector.emit(it) }
    }
}
