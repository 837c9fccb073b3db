/*
 * Wraps a typed collector so it can accept raw values: each value is parsed from a JSON string
 * into T with the shared ObjectMapper before being forwarded.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal fun <T> FlowCollector<T>.reloadObjectCollector(
    typeRef:  TypeReference<T>
): FlowCollector<Any> {
    return (object: FlowCollector<Any> {
        override suspend fun emit(value: Any) {
            // A value that is not a String fails the cast, and malformed JSON fails the parse;
            // both errors surface in whoever collects the flow.
            this@reloadObjectCollector.emit(ObjectMapperFactory.getMapper().readValue(value as String, typeRef))
        }
    })
}
