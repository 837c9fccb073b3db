/*
 * Emits session data as lists of maps read from the response cache, after first posting the
 * request through the repository. A successful forced refresh streams each distinct change of the
 * cached row; otherwise the cache is read once, and nothing is emitted when no row exists.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import o.SessionsRepository

private suspend fun FlowCollector<List<Map<String, Any>>?>.loadSessions(
    forceRefresh: Boolean,
    repository: SessionsRepository,
    url: String,
    params: Map<String, Any>,
    reference: TypeReference<List<Map<String, Any>>>,
    body: Map<String, Any>,
) {
    // A failed request becomes null, so a failed refresh falls back to the single cache read.
    val response = runCatching {
        repository.request(method = "POST", url, params, body, forceRefresh = forceRefresh)
    }.getOrNull()
    // After a successful forced refresh keep observing the cached response, otherwise emit the cached one once.
    if (forceRefresh && response != null) {
        val time = params.hashCode()
        val appEIDPID = repository.event?.appEIDPID ?: ""
        val parsedFlow = ParsedJsonFlow(
            ResponseJsonFlow(
                repository.database.dao()
                    .getResponseFlow(url, time, appEIDPID)
                    .distinctUntilChanged()
            ),
            ParsedJsonTypeReference()
        )
        emitAll(parsedFlow.flowOn(repository.dispatcher))
    } else {
        val appEIDPID = repository.event?.appEIDPID ?: ""
        // Cache rows are keyed by URL, the hash of params and the event's appEIDPID, which is
        // empty when no event is set.
        val databaseResponse = repository.database.dao().getResponse(url, params.hashCode(), appEIDPID)
        if (databaseResponse != null) {
            val data: List<Map<String, Any>> = SessionsRepository.mapper().readValue(databaseResponse.responseJson, reference)
            emit(data)
        }
    }
}
