/*
 * Turns a flow of JSON strings into a flow of string-keyed maps by collecting the upstream flow
 * through a JsonDecodingCollector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingFlow(private val flow: Flow<String>, private val typeReference: TypeReference<Map<String, Any?>>) : Flow<Map<String, Any?>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Any?>>) {
        flow.collect(JsonDecodingCollector(collector, typeReference))
    }
}
