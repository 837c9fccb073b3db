/*
 * Emits one list of BlockInfo built in memory from the loader's data source object. It uses
 * convertValue rather than parsing text, with the given type reference.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<List<BlockInfo<*, *>>>.loadSource(
    loader: SourceLoader,
    reference: TypeReference<List<BlockInfo<*, *>>>
) {
    emit(ObjectMapperFactory.getMapper().convertValue<List<BlockInfo<*, *>>>(loader.dataSource.source, reference))
}
