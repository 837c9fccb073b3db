/*
 * Parses each emitted JSON string with the shared objectMapper into T and hands the result
 * downstream.
 */
package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

import o.UserInfoDeserializer

class JsonDecodingCollector<T>(
    private val collector: FlowCollector<T>,
    private val reference: TypeReference<T>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Malformed JSON makes readValue throw, ending collection of the source.
        collector.emit(UserInfoDeserializer.objectMapper.readValue(value, reference))
    }

}
