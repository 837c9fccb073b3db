/*
 * Parses each emitted JSON string with the shared Jackson mapper and passes the typed result on.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingCollector<T>(
    private val collector: FlowCollector<T>,
    private val typeReference: TypeReference<T>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not a String, null included, throws ClassCastException here.
        collector.emit(AbstractAppScriptExecutor.jsonMapper.readValue(value as String, typeReference))
    }
}
