/*
 * Forwards the responseJson string of each cached response and skips null rows and null content.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class StringExtractCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A null value passes this cast, but any other type throws.
        val document = value as DBCachedResponse?
        val content = document?.responseJson
        if (content != null) collector.emit(content)
    }
}
