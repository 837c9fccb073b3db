/*
 * Emits the loader's data source, converted to the requested type, without any request.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Any?>.emitSourceValue(loader: SourceLoader, reference: TypeReference<*>) {
    // convertValue maps an already-built object rather than parsing text.
    emit(ObjectMapperFactory.getMapper().convertValue(loader.dataSource.source, reference))
}
