/*
 * A one-value cold flow: each collect reads the loader's current data source and emits it once,
 * converted into the type described by typeRef with the shared Jackson mapper.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DsLoadFlowBlock2(
    private val loader: SourceLoader,
    private val typeRef: TypeReference<*>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val m = ObjectMapperFactory.getMapper()
        val source = loader.dataSource.source
        // convertValue maps an in-memory object to the target type without parsing JSON text, and
        // a shape mismatch throws out of collect.
        val v = m.convertValue(source, typeRef)
        collector.emit(v)
    }
}
