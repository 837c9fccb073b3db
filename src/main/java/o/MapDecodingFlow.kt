/*
 * Wraps a string flow so that collecting it yields decoded maps; nothing runs until collect, which
 * pipes the source through a MapDecodingCollector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MapDecodingFlow(
    private val flow: Flow<String>,
    private val reference: TypeReference<Map<String, Any>>
) : Flow<Map<String, Any>> {

    override suspend fun collect(collector: FlowCollector<Map<String, Any>>) {
        flow.collect(MapDecodingCollector(collector, reference))
    }

}
