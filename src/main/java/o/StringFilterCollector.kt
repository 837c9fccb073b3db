package o

import kotlinx.coroutines.flow.FlowCollector

class StringFilterCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<CacheEntry?> {

    /**
     * Null entries or payloads are skipped, so downstream never receives null.
     */
    override suspend fun emit(value: CacheEntry?) {
        val string = value?.payload
        if (string != null) {
            collector.emit(string)
        }
    }
}
