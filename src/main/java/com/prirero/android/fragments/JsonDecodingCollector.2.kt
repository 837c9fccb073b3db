/*
 * Receives raw JSON strings, parses each into a list of string-keyed maps with the shared Jackson
 * mapper, and emits the parsed list downstream.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import common.ObjectMapperProvider
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingCollector<T>(
    private val collector: FlowCollector<List<Map<String, Any>>>,
    private val typeReference: TypeReference<List<Map<String, Any>>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any upstream value that is not a String fails here with ClassCastException.
        val raw = value as String
        val mapper = ObjectMapperProvider.objectMapper()
        val decoded: List<Map<String, Any>> = mapper.readValue(raw, typeReference)
        collector.emit(decoded)
    }
}
