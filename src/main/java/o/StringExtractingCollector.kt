/*
 * Forwards each cached row's responseJson downstream, skipping null rows and rows without JSON.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class StringExtractingCollector(private val collector: FlowCollector<String>) : FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
        value?.responseJson?.let { collector.emit(it) }
    }
}
