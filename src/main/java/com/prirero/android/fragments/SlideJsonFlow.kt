/*
 * Wraps a string flow so that collecting it yields parsed slide lists, because each collection
 * wraps the downstream collector in a new SlideJsonCollector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SlideJsonFlow(
    private val flow: Flow<String>,
    private val reference: TypeReference<List<Map<String, Any?>>>
) : Flow<List<Map<String, Any?>>> {
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) =
        flow.collect(SlideJsonCollector<String>(collector, reference))
}
