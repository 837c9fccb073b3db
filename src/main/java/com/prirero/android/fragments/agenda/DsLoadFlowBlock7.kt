/*
 * A one-value cold flow: each collect sends a GET request to the endpoint, decodes the response
 * body into the typeRef type and emits that value.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory
import o.UserInfoDeserializer

internal class DsLoadFlowBlock7(
    private val client: UserInfoDeserializer.Companion,
    private val endpoint: String,
    private val headers: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<*>,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The request result is cast to String, so a non-string or null response throws here
        // before any decoding.
        val resp = client.request("GET", endpoint, headers = headers, cached = cache) as String
        // Decoding errors are not caught and propagate to whoever collects the flow.
        val v = ObjectMapperFactory.getMapper().readValue(resp, typeRef)
        collector.emit(v)
    }
}
