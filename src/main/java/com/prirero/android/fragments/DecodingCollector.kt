/*
 * Decodes each incoming JSON string with the shared mapper and the given type reference, then
 * hands the list straight to the downstream collector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

class DecodingCollector(
    private val downstream: FlowCollector<List<BlockInfo<*, *>>>,
    private val reference: TypeReference<List<BlockInfo<*, *>>>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        // Parse errors propagate out of emit and stop the upstream collection.
        downstream.emit(ObjectMapperFactory.getMapper().readValue<List<BlockInfo<*, *>>>(value, reference))
    }
}
