/*
 * Makes a GET request to the endpoint with the given headers and cache flag, decodes the response
 * with the type reference, and emits the result.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import o.UserInfoDeserializer
import kotlinx.coroutines.flow.FlowCollector

class SourceLoaderLoadDataFlow5(
    private val client: UserInfoDeserializer.Companion,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<Any?>
) {
  suspend fun invoke(collector: FlowCollector<Any?>) {
    val result = client.request("GET", endpoint, headers = additionalHeaders, cached = cache)
    // A response that is not a String fails the cast, and request and decoding failures propagate
    // to the caller.
    collector.emit(ObjectMapperFactory.getMapper().readValue(result as String, typeRef))
  }
}
