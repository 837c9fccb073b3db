/*
 * Parses each incoming JSON string with the shared mapper into the type the reference describes,
 * then forwards the result downstream.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class BlocksNavDecodingCollector<T>(
    private val collector: FlowCollector<T>,
    private val typeRef: TypeReference<T>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // A parse failure throws here, so nothing is emitted for that string and the exception
        // ends collection.
        val decoded = ObjectMapperFactory.getMapper().readValue(value, typeRef)
        collector.emit(decoded)
    }
}
