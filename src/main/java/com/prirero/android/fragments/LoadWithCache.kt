/*
 * Posts a request through the client, then emits the stored response keyed by url, headers hash
 * and event id. When emptyCache is set and the request returned a value, it emits a live stream of
 * that response; otherwise it emits at most one stored value.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import o.ApiClient

suspend fun FlowCollector<Any?>.loadWithCache(
    client: ApiClient,
    url: String,
    headers: Map<String, Any?>,
    params: Map<String, Any?>,
    emptyCache: Boolean,
    reference: TypeReference<*>,
) {
    // A failed request turns into null, so the stored response is still read.
    val request = runCatching { client.request("POST", url, headers, params, emptyCache) }.getOrNull()
    if (emptyCache && request != null) {
        // Keep observing the cached response for this request
        val responseFlow = client.database.dao()
            .getResponseFlow(url, headers.hashCode(), client.event?.appEIDPID ?: "")
            .distinctUntilChanged()
            .responseFlow()
            .decodeFlow(reference)
        emitAll(responseFlow.flowOn(client.dispatcher))
    } else {
        // Emit the stored response once, if there is one
        val response = client.database.dao().getResponse(url, headers.hashCode(), client.event?.appEIDPID ?: "")
        // With no stored response, nothing is emitted.
        if (response != null) {
            emit(ApiClient.objectMapper().readValue(response.responseJson, reference))
        }
    }
}
