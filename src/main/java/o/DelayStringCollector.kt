package o

import kotlinx.coroutines.flow.FlowCollector

class DelayStringCollector<T>(
    private val collector: FlowCollector<String>
): FlowCollector<T> {
    override suspend fun emit(value: T) {
        (value as JsonRecord?)?.json?.let {
            collector.emit(it)
        }
    }
}
