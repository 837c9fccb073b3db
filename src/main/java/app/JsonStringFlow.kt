/*
 * Turns a flow of cached responses into their JSON strings by collecting through
 * JsonStringCollector.
 */
package app

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

class JsonStringFlow(private val flow: Flow<DBCachedResponse?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(JsonStringCollector(collector))
    }
}
