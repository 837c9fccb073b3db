package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

/**
 * Convert the provided data to typed data using jackson and emit it to the collector
 */
internal class SessionsNavFragmentParsedCollector(private val collector: FlowCollector<List<Map<String, Any>>>,
                                                  private val reference: TypeReference<List<Map<String, Any>>>) : FlowCollector<String> {

    /**
     * Exceptions from readValue are not caught, so one malformed string ends the whole collection.
     */
    override suspend fun emit(value: String) {
        collector.emit(ObjectMapperFactory.getMapper().readValue(value, reference))
    }
}
