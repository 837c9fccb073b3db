/*
 * Converts each emitted value into a nullable list of InlineBlockInfo with the shared object
 * mapper and forwards it downstream; a failed conversion throws from emit.
 */
package com.prirero.android.modules.feed

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class ExecuteAppScriptFlowCollector(
    private val collector: FlowCollector<List<InlineBlockInfo?>?>,
    private val typeRef: TypeReference<List<InlineBlockInfo?>?>
) : FlowCollector<Any> {
    override suspend fun emit(v: Any) {
        val creator = ObjectMapperFactory.getMapper()
        val feedBlock: List<InlineBlockInfo?>? = creator.convertValue(v, typeRef)

        collector.emit(feedBlock)
    }
}
