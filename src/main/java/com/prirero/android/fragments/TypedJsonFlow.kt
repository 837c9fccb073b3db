/*
 * Lazily maps a flow of JSON strings to parsed map lists, since nothing runs until collect routes
 * upstream values through a fresh TypedJsonCollector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TypedJsonFlow(
    private val flow: Flow<String>,
    private val reference: TypeReference<List<Map<String, Any?>>>
) : Flow<List<Map<String, Any?>>> {
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) =
        flow.collect(TypedJsonCollector<String>(collector, reference))
}
