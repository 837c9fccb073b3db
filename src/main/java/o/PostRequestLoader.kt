/*
 * Loads a POST response into the receiving collector from the local cache. The request is sent
 * first. If caching is on and the request returned a String, the cached row for the url, params
 * hash and event id is observed and decoded to maps on the client's dispatcher. Otherwise one
 * stored row, if present, is decoded with typeRef and emitted once.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

class PostRequestLoader(
    private val cacheEnabled: Boolean,
    private val client: ApiClient,
    private val url: String,
    private val params: Map<String, Any>,
    private val typeRef: TypeReference<Any>,
    private val headers: Map<String, String>,
) {
    suspend fun FlowCollector<Any?>.load() {
        // Any exception or non-String result becomes null, which selects the one-shot read below.
        val networkRequest = runCatching {
            client.sendRequest(
                "POST", url, params, headers, cacheEnabled
            )
        }.getOrNull() as? String

        // The request result is not emitted; responses are always read back from the cache.
        if (cacheEnabled && networkRequest != null) {
            // Map hashCode ignores insertion order, so equal params share a cache row.
            val hashCode = params.hashCode()
            // event is lateinit and may not be set yet
            val eid = try {
                client.event.appEIDPID
            } catch (e: UninitializedPropertyAccessException) {
                ""
            }
            val reference = JsonTypeReference()
            // Consecutive equal rows are dropped, so unchanged updates are not decoded again.
            val cachedFlow = client.source.cacheDao()
               .observeResponse(url, hashCode, eid)
               .distinctUntilChanged()

            val flow = StringExtractingFlow(cachedFlow)
                    .let { JsonDecodingFlow(it, reference) }
                    .flowOn(client.dispatcher)

            return emitAll(flow)
        } else {
            val hashCode = params.hashCode()
            val responseCache = client.source.cacheDao().findResponse(
                url, hashCode, try {
                    client.event.appEIDPID
                } catch (e: UninitializedPropertyAccessException) {
                    ""
                }
            )
            // A missing row emits nothing, and the collector completes empty.
            responseCache?.let {
                val responseObj = ApiClient.mapper().readValue<Any>(
                    it.body,
                    typeRef
                )

                emit(responseObj)
            }
        }
    }
}
