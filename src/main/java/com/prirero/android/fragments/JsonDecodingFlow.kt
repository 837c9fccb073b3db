/*
 * Turns a flow of JSON strings into a flow of BlockInfo lists: each collect re-collects the
 * upstream flow through a JsonDecodingCollector that decodes every string before forwarding it.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingFlow(
    private val flow: Flow<String>,
    private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        flow.collect(JsonDecodingCollector(collector, typeRef))
    }
}
