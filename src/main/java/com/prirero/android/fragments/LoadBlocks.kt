/*
 * Loads a route's block list by first sending a POST request. With polling, it then streams the
 * stored response for the route as it changes. Otherwise it reads the stored response once and
 * emits it parsed.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import core.ApiClient
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

internal suspend fun FlowCollector<List<BlockInfo<*, *>>>.loadBlocks(
    poll: Boolean,
    services: ApiClient,
    route: String,
    params: Map<String, String>,
    reference: TypeReference<List<BlockInfo<*, *>>>,
    variables: Map<String, String>
) {
    // A failed request becomes null instead of throwing, so the stored response is still read
    // below.
    val result = runCatching { services.request("POST", route, params, variables, poll) }.getOrNull()
    // Polling only starts after a successful request; a failed request falls back to a one-time
    // read.
    if (poll && result != null) {
        // Keep emitting the stored response for this route whenever it changes
        val controller = services.store.session().observe(
            route,
            params.hashCode(),
            services.event?.appEIDPID ?: ""
        ).distinctUntilChanged()
        // Null stored values are skipped, and each remaining JSON string is parsed into a block
        // list on the services dispatcher.
        TypedStringFlow(
            DelayedStringFlow(controller),
            BlockListTypeReference()
        ).flowOn(services.dispatcher)
            .let { emitAll(it) }
    } else {
        val session = services.store.session()
        val mapper = ApiClient.mapper()
        // The lookup uses the same route, params hash and event key as the observed stream; if
        // nothing is stored, nothing is emitted.
        val response = session.fetch(route, params.hashCode(), services.event?.appEIDPID ?: "")
            ?: return
        mapper.readValue<List<BlockInfo<*, *>>>(response.body, reference)
            .let { emit(it) }
    }
}
