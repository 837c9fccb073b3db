/*
 * Adapts a flow of cached-response values into a flow of their JSON strings through a
 * StringExtractCollector.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StringExtractFlow(
    private val flow: Flow<Any?>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(StringExtractCollector(collector))
    }

}
