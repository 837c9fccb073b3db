/*
 * Decodes each JSON string it receives into an object with the shared mapper and the given type
 * reference, then passes the result to the downstream collector.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class LoadDataJsonDecodingCollector(
    private val downstream: FlowCollector<Any?>,
    private val typeRef: TypeReference<Any?>
): FlowCollector<String> {
  override suspend fun emit(value: String) {
    downstream.emit(ObjectMapperFactory.getMapper().readValue(value, typeRef))
  }
}
