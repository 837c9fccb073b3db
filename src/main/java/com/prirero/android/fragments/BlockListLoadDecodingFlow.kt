/*
 * Exposes a Flow of JSON strings as a Flow of block lists, decoding lazily through
 * BlockListLoadDecodingCollector while it is collected.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BlockListLoadDecodingFlow(
        private val flow: Flow<String>,
        private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // Every collect call re-collects the source using a fresh decoding collector.
        flow.collect(BlockListLoadDecodingCollector(collector, typeRef))
    }
}
