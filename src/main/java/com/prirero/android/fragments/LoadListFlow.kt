/*
 * Loads a list by POSTing params to url, then serves data from the client's store, keyed by url,
 * the params hash code and the event id. Stored bodies are decoded with the referenced type. A
 * failed request is swallowed, so stored data can still be served.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import common.Backend
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

internal suspend fun <T : Any> FlowCollector<T>.loadListFlow(refresh: Boolean,
                                                             companion: Backend.Client,
                                                             url: String,
                                                             params: Map<*, *>,
                                                             reference: TypeReference<T>,
                                                             headers: Map<*, *>) {

    // Any throwable, cancellation included, becomes null, which forces the single cached read
    // below.
    val payload = try {
        companion.request("POST", url, params, headers, refresh)
    } catch (e: Throwable) {
        null
    }

    // After a successful refresh the cached entry is observed; otherwise it is emitted once.
    if (refresh && payload != null) {
        // Equal consecutive entries are dropped, null entries or bodies are skipped, and decoding
        // runs on the client's dispatcher; emitAll returns only when the store flow completes.
        emitAll(companion.storeProvider.store()
                .observe(url, params.hashCode(), appEidPidOf(companion))
                .distinctUntilChanged()
                .mapNotNull { it?.body }
                .map { Backend.Client.objectMapper().readValue(it, reference) }
                .flowOn(companion.dispatcher))
        return
    }

    // Nothing is emitted when the store has no entry for this key.
    val cached = companion.storeProvider.store()
            .query(url, params.hashCode(), appEidPidOf(companion)) ?: return
    emit(Backend.Client.objectMapper().readValue(cached.body, reference))
}

// The event is set late; until then an empty id is used.
private fun appEidPidOf(companion: Backend.Client): String =
        try {
            companion.prireRoEvent.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
