package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import common.Backend
import kotlinx.coroutines.flow.FlowCollector

// Decodes each JSON string with the given type and passes the result on.
class JsonDecodingCollector<T>(private val collector: FlowCollector<Any?>, private val reference: TypeReference<*>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Each value must be a String, or the cast throws ClassCastException before decoding.
        collector.emit(Backend.Client.objectMapper().readValue(value as String, reference))
    }
}
