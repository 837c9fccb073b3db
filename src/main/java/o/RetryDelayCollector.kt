/*
 * Forwards each cached response's responseJson downstream; the elvis return skips null values
 * without emitting.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class RetryDelayCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {

    override suspend fun emit(value: DBCachedResponse?) {
        collector.emit(value?.responseJson ?: return)
    }
}
