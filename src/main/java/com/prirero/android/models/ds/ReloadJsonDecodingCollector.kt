/*
 * Decodes each incoming value as a JSON string with the given type reference and forwards the
 * decoded object downstream, one emission per value.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class ReloadJsonDecodingCollector<T>(
    private val downstream: FlowCollector<Any?>,
    private val typeRef: TypeReference<Any>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
       // A non-String value throws ClassCastException, and parse errors propagate to whoever
       // collects the flow.
       val cachedResponses = ObjectMapperFactory.getMapper().readValue(value as String, typeRef)
        downstream.emit(cachedResponses)
    }
}
