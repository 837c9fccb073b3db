/*
 * Turns a flow of cached response rows into a flow of their JSON strings through
 * StringFieldCollector.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedStringFlow(private val flow: Flow<Any?>) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(StringFieldCollector(collector))
    }
}
