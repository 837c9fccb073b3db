/*
 * Presents a Flow of JSON strings as a Flow of block lists, decoding each string only as it is
 * collected through BlockListDecodingCollector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BlockListDecodingFlow(
        private val flow: Flow<String>,
        private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // Each collect call collects the source again with a new decoding collector.
        flow.collect(BlockListDecodingCollector(collector, typeRef))
    }
}
