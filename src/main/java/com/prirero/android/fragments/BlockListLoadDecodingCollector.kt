/*
 * Wraps a block-list collector so it accepts JSON strings, decoding each one with the shared
 * Jackson mapper and the supplied type reference.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

class BlockListLoadDecodingCollector(
        private val collector: FlowCollector<List<BlockInfo<*, *>>>,
        private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Invalid JSON makes readValue throw, and the exception ends the collect that is running.
        collector.emit(ObjectMapperFactory.getMapper().readValue(value, typeRef))
    }
}
