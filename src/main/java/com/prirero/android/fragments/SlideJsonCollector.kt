/*
 * Decodes each JSON string into a list of string-keyed maps with the shared Jackson mapper, then
 * emits that list downstream.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

class SlideJsonCollector<T>(
    private val collector: FlowCollector<List<Map<String, Any?>>>,
    private val reference: TypeReference<List<Map<String, Any?>>>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val objectMapper = ObjectMapperFactory.getMapper()
        // Malformed JSON makes readValue throw, so nothing is emitted for that string.
        val transformedResponse: List<Map<String, Any?>> = objectMapper.readValue(value, reference)
        collector.emit(transformedResponse)
    }
}
