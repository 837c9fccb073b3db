/*
 * A string-to-BlockInfo flow like DecodedBlockFlow, but it decodes through DecodingCollector and
 * therefore ContentLoader's mapper.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DecodingFlow(
    private val source: Flow<String>,
    private val typeReference: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // Each collect starts a fresh collection of the source.
        source.collect(DecodingCollector(collector, typeReference))
    }
}
