package o

import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the payload string of each non-null record, skipping records without one.
 */
internal class RetryDelayCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    /**
     * Nulls and null payloads emit nothing; a non-PayloadRecord value throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        value
            ?.let { it as PayloadRecord }
            ?.payload
            ?.let { collector.emit(it) }
    }
}
