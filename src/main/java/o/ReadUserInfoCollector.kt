package o

import kotlinx.coroutines.flow.FlowCollector

/**
 * Null values are skipped; any other non-UserInfoState value throws ClassCastException.
 */
class ReadUserInfoCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    // Forwards only the non-null value of each emitted state.
    override suspend fun emit(value: T) {
        (value as UserInfoState?)
            ?.value
            ?.also { collector.emit(it) }
    }
}
