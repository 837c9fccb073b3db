/*
 * Converts the loader's data-source value to the referenced type with the factory's mapper and
 * emits the result to the collector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.emitDecodedSource(loader: SourceLoader, type: TypeReference<*>) {
    emit(ObjectMapperFactory.getMapper().convertValue(loader.dataSource.source, type))
}
