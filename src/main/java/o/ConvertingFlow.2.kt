package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow converting each upstream value into a list of maps with string keys and any values
 */
class ConvertingFlow(
    private val flow: Flow<Any?>,
    private val typeReference: TypeReference<List<Map<String, Any?>>>
) : Flow<List<Map<String, Any?>>> {

    /**
     * Conversion happens per value inside collect, so one value that fails to convert ends the
     * whole collection.
     */
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) {
        flow.collect(ConvertingCollector(collector, typeReference))
    }
}
