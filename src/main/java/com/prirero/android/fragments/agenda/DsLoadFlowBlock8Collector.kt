/*
 * Wraps a downstream collector so that each value it receives is treated as JSON text, decoded
 * into the typeRef type and passed on.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class DsLoadFlowBlock8Collector(private val collector: FlowCollector<Any?>, private val typeRef: TypeReference<*>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream must emit strings or null; any other value fails this cast.
        val json = value as String?
        val v = ObjectMapperFactory.getMapper().readValue(json, typeRef)
        collector.emit(v)
    }
}
