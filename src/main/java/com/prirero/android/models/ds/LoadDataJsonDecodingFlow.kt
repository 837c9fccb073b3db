/*
 * Wraps a flow of JSON strings so that each collection decodes every upstream string with the
 * given type reference and emits the objects.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadDataJsonDecodingFlow(
    private val upstream: Flow<String>,
    private val typeRef: TypeReference<Any?>
): Flow<Any?> {
  override suspend fun collect(collector: FlowCollector<Any?>) {
    upstream.collect(LoadDataJsonDecodingCollector(collector, typeRef))
  }
}
