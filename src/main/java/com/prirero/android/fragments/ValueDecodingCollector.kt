/*
 * Collector that decodes each JSON string into a BlockInfo list with the ObjectMapperFactory
 * mapper and emits it downstream.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

class ValueDecodingCollector(
    private val downstream: FlowCollector<List<BlockInfo<*, *>>>,
    private val typeReference: TypeReference<List<BlockInfo<*, *>>>,
) : FlowCollector<String> {
    suspend override fun emit(value: String) {
        // Runs on the collecting dispatcher, which in BlockListFetcher is the companion's
        // dispatcher because of flowOn; parse failures propagate upstream.
        val temp = ObjectMapperFactory.getMapper().readValue(value, typeReference)
        downstream.emit(temp)
    }
}
