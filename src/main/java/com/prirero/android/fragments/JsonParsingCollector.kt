/*
 * Sits between a string flow and a block-list collector: each JSON string it receives is parsed
 * with the given type reference, and the resulting list is sent downstream.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal class JsonParsingCollector(
    private val collector: FlowCollector<List<BlockInfo<*, *>>>,
    private val reference: TypeReference<List<BlockInfo<*, *>>>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        val mapper = ObjectMapperFactory.getMapper()
        // A malformed string makes readValue throw, and the exception leaves emit and ends the
        // upstream collection.
        @Suppress("BlockingMethodInNonBlockingContext")
        collector.emit(mapper.readValue(value, reference))
    }
}
