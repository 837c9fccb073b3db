package o

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on only the values that are false.
 */
internal class NonFalseFlowCollector(
    private val collector: FlowCollector<Boolean>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // True values are dropped, so downstream only ever receives false.
        if (!value) {
            collector.emit(value)
        }
    }
}
