package o

import kotlinx.coroutines.flow.FlowCollector

class StringExtractingCollector(private val collector: FlowCollector<String>) : FlowCollector<CachedResponse?> {
    override suspend fun emit(value: CachedResponse?) {
        // Null responses and responses without a body are skipped.
        value?.body?.let { collector.emit(it) }
    }
}
