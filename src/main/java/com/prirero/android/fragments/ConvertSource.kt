/*
 * Converts the loader's in-memory data source into a block list with Jackson and emits that list
 * once to the receiving flow collector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<List<BlockInfo<*, *>>>.convertSource(
    loader: SourceLoader,
    reference: TypeReference<List<BlockInfo<*, *>>>
) {
    val mapper = ObjectMapperFactory.getMapper()
    // convertValue maps an already-built object rather than parsing text, and a type mismatch
    // throws out of this function.
    mapper.convertValue<List<BlockInfo<*, *>>>(loader.dataSource.source, reference)
        .let { emit(it) }
}
