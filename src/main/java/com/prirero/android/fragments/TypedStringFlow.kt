/*
 * Turns a flow of JSON strings into a flow of block lists. Collecting it collects the source
 * through a JsonParsingCollector, so each value is parsed only as it arrives.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TypedStringFlow(
    private val source: Flow<String>,
    private val reference: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>>
{
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        return source.collect(JsonParsingCollector(collector, reference))
    }

}
