/*
 * Loads a block list for a URL by first trying a POST fetch. When the network is enabled and the
 * fetch returns a result, it emits each distinct cached response for the request as parsed blocks.
 * Otherwise, it parses the stored response once, or emits nothing when none exists.
 */
package app

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

suspend fun FlowCollector<Any?>.loadBlocks(
    networkEnabled: Boolean,
    client: ApiClient,
    url: String,
    params: Map<String, String>,
    reference: TypeReference<List<BlockInfo<*, *>>>,
    headers: Map<String, String>
) {
    // Any exception from fetch becomes null, which sends control to the cache-only branch.
    val response = runCatching {
            client.fetch("POST", url, params, headers, networkEnabled)
        }.getOrNull()

    // With a response, keep emitting the cached blocks as they change; otherwise emit the cached blocks once
    if (networkEnabled && response != null) {
        // Cache entries are keyed by URL, params hash and event id, which is empty without an
        // event; both branches build the same key.
        val requestHash = params.hashCode()
        val eid = client.currentEvent?.appEIDPID ?: ""

        val fetchedBlocks = client.database.blockDao()
            .observeResponse(url, requestHash, eid)
            .distinctUntilChanged()

        emitAll(
            TypedJsonFlow(
                JsonStringFlow(fetchedBlocks),
                BlockListLoadTypeRef()
            ).flowOn(client.ioDispatcher)
        )
    } else {
        val eid = client.currentEvent?.appEIDPID ?: ""
        val cached = client.database.blockDao().findResponse(url, params.hashCode(), eid)
        if (cached == null) return
        val blocks: List<BlockInfo<*, *>> = ApiClient.mapper().readValue(cached.json, reference)
        emit(blocks)
    }
}
