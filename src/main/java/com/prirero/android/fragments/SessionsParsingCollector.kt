/*
 * Collector adapter that parses each incoming string with the shared Jackson mapper into T and
 * forwards the result downstream.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

class SessionsParsingCollector<T>(
    private val collector: FlowCollector<T>,
    private val reference: TypeReference<T>
) : FlowCollector<String> {

    override suspend fun emit(singleEvent: String) {
        val mapper = ObjectMapperFactory.getMapper()
        // A parse failure throws here and aborts the whole collection.
        val event = mapper.readValue(singleEvent, reference)
        collector.emit(event)
    }
}
