/*
 * Wraps a flow of JSON strings so that collecting it yields decoded objects; nothing runs until
 * collect is called.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ReloadJsonDecodingFlow(
    private val source: Flow<Any?>,
    private val typeRef: TypeReference<Any>
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        // Each collect builds a new decoding collector, so collecting again reruns the source.
        source.collect(ReloadJsonDecodingCollector(collector, typeRef))
    }
}
