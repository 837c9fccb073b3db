/*
 * Wraps a flow of JSON strings as a flow of lists of maps, handing each upstream string to
 * JsonParsingCollector together with the type reference.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ParsedJsonFlow(
    private val flow: Flow<String?>,
    private val reference: TypeReference<List<Map<String, Any>>>,
) : Flow<List<Map<String, Any>>> {

    override suspend fun collect(collector: FlowCollector<List<Map<String, Any>>>) {
        flow.collect(JsonParsingCollector(collector, reference))
    }

}
