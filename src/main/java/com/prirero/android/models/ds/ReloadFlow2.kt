/*
 * Emits the loader's in-memory data source once, converted by the shared Jackson mapper into the
 * caller's type without going through JSON text.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.reloadFlow2(
    self: SourceLoader,
    typeRef: TypeReference<Any>
) {
    val source = self.dataSource.source
    val result = ObjectMapperFactory.getMapper().convertValue(source, typeRef)
    emit(result)
}
