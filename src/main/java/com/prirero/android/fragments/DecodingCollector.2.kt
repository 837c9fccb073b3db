/*
 * Collector that decodes each incoming JSON string into a BlockInfo list and passes it downstream,
 * one emit per string.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import core.ContentLoader

class DecodingCollector(
    private val downstream: FlowCollector<List<BlockInfo<*, *>>>,
    private val typeReference: TypeReference<List<BlockInfo<*, *>>>,
) : FlowCollector<String> {

    override suspend fun emit(value: String)  {
        // This decodes with ContentLoader's object mapper, whereas ValueDecodingCollector uses
        // ObjectMapperFactory; Jackson parse errors escape emit and cancel upstream collection.
        val obj : List<BlockInfo<*, *>> = ContentLoader.objectMapper().readValue(value, typeReference)
        downstream.emit(obj)
    }
}
