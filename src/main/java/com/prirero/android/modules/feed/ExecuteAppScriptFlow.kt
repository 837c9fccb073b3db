/*
 * Wraps a flow of untyped values as a flow of inline block lists, converting each upstream value
 * with typeRef as it is collected.
 */
package com.prirero.android.modules.feed

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ExecuteAppScriptFlow(
    private val flow: Flow<Any>,
    private val typeRef: TypeReference<List<InlineBlockInfo?>?>,
) : Flow<List<InlineBlockInfo?>?> {
    override suspend fun collect(collector: FlowCollector<List<InlineBlockInfo?>?>) {
        flow.collect(ExecuteAppScriptFlowCollector(collector, typeRef))
    }
}
