/*
 * Turns each incoming JSON string into a List<Map<String, Any?>> using the mapper from
 * ObjectMapperFactory and the given type reference, then forwards the result.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

class TypedJsonCollector<T>(
    private val collector: FlowCollector<List<Map<String, Any?>>>,
    private val reference: TypeReference<List<Map<String, Any?>>>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val objectMapper = ObjectMapperFactory.getMapper()
        // A parse error propagates out of emit.
        val transformedResponse: List<Map<String, Any?>> = objectMapper.readValue(value, reference)
        collector.emit(transformedResponse)
    }
}
