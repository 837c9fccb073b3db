package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingFlow(
    private val flow: Flow<String>,
    private val typeRef: TypeReference<List<BlockInfo<out Any, out Any>>>
) : Flow<List<BlockInfo<out Any, out Any>>> {
    override suspend fun collect(collector: FlowCollector<List<BlockInfo<out Any, out Any>>>) {
        flow.collect(JsonDecodingCollector(collector, typeRef))
    }
}
