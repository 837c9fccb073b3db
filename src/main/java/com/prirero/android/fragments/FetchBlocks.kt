/*
 * Emits block lists for an endpoint after first sending a POST through the ApiClient. If the
 * request is cacheable and succeeds, it streams decoded updates from the block store; otherwise it
 * emits at most one list read once from that store. Both store lookups use endpoint, body hash and
 * event id as the key.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import shared.ApiClient

suspend fun FlowCollector<List<BlockInfo<*, *>>>.fetchBlocks(
    cacheable: Boolean,
    repository: ApiClient,
    endpoint: String,
    body: Map<String, Any?>,
    reference: TypeReference<List<BlockInfo<*, *>>>,
    params: Map<String, Any?>
) {
    // Cancellation is rethrown so the coroutine still stops; any other failure becomes null and
    // selects the one-shot branch.
    val networkResult = runCatching { repository.send("POST", endpoint, body, params, cacheable) }
        .onFailure { if (it is CancellationException) throw it }
        .getOrNull()
    if (cacheable && networkResult != null) {
        // the event is a lateinit property and may not be set yet
        val eid = try {
            repository.event.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        // Consecutive equal store values are dropped, so the same text is not decoded and emitted
        // twice.
        val cachedSignal = repository.container.blockStore()
            .observe(endpoint, body.hashCode(), eid)
            .distinctUntilChanged()

        emitAll(
            DecodedBlocksFlow(DelayedStringFlow(cachedSignal), BlockInfoListTypeReference())
                .flowOn(repository.dispatcher)
        )
    } else {
        val eid = try {
            repository.event.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        // Nothing is emitted when the store holds no entry for this key.
        val raw = repository.container.blockStore().fetch(endpoint, body.hashCode(), eid) ?: return
        emit(ApiClient.objectMapper().readValue<List<BlockInfo<*, *>>>(raw.body, reference))
    }
}
