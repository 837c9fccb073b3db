/*
 * Turns a collector of block lists into one that takes JSON strings, parsing each emitted string
 * with the shared Jackson mapper and the given type reference.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

class BlockListDecodingCollector(
        private val collector: FlowCollector<List<BlockInfo<*, *>>>,
        private val typeRef: TypeReference<List<BlockInfo<*, *>>>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // A string that is not valid JSON for the type makes readValue throw, which ends the
        // surrounding collect.
        collector.emit(ObjectMapperFactory.getMapper().readValue(value, typeRef))
    }
}
