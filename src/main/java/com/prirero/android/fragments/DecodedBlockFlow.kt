/*
 * Cold flow that turns JSON strings into BlockInfo lists. Each collect subscribes to the source
 * again and routes every string through ValueDecodingCollector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DecodedBlockFlow
    (
    private val source: Flow<String>,
    private val typeReference: TypeReference<List<BlockInfo<*, *>>>,
) : Flow<List<BlockInfo<*, *>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<*, *>>>) {
        // A malformed string throws here and ends the whole collection.
        source.collect(ValueDecodingCollector(collector, typeReference))
    }
}
