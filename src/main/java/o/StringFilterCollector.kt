/*
 * Passes on the JSON text of each cached response, dropping null rows and rows without JSON.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class StringFilterCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {

    override suspend fun emit(value: DBCachedResponse?) {
        val string = value?.responseJson
        if (string != null) {
            collector.emit(string)
        }
    }
}
