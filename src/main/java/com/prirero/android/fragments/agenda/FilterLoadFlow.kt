/*
 * Loads filter categories from the network first and falls back to the local response store.
 * invoke POSTs the required body parameters. If caching is on and the request succeeds, it follows
 * the stored rows for this endpoint, body and event and emits each distinct parse. Otherwise it
 * emits the stored response once, or nothing.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import com.prirero.android.utils.ObjectMapperFactory
import o.UserInfoDeserializer

internal class FilterLoadFlow(
    private val cache: Boolean,
    private val dataSource: UserInfoDeserializer,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, String>,
    private val typeRef: TypeReference<List<FilterCategory>>,
    private val additionalHeaders: Map<String, String>
) {
    suspend operator fun invoke(collector: FlowCollector<List<FilterCategory>>) {
        // Request from the network. With caching on and a successful response, follow the cached
        // response flow; otherwise emit the stored response once, if there is one.
        val raw = runCatching {
            // Any failure here becomes null, which sends control to the one-time store read
            // instead of throwing.
            dataSource.request(
                method = "POST",
                url = endpoint,
                params = bodyWithRequiredParams,
                headers = additionalHeaders,
                cached = cache
            )
        }.getOrNull()

        // The network text is never parsed here; it only signals success, and the emitted data
        // always comes from stored rows. For example, a successful request with cache false still
        // takes the else branch.
        if (cache && raw != null) {
            val event = UserInfoDeserializer.currentEvent
            val appEIDPID = event?.appEIDPID ?: ""
            // A Map's hashCode adds up its entries' hashes, so maps with equal entries give the
            // same key whatever their insertion order.
            val bodyHash = bodyWithRequiredParams.hashCode()
            val typeRef = object : TypeReference<List<FilterCategory>>() {}
            val responses = dataSource.db.getPrireRoDao().getResponseFlow(endpoint, bodyHash, appEIDPID)
                .distinctUntilChanged()
                .mapNotNull { it?.responseJson }
            // Parses each cached JSON response into the filter categories.
            val flow = object : Flow<List<FilterCategory>> {
                override suspend fun collect(downstream: FlowCollector<List<FilterCategory>>) {
                    responses.collect(FilterReadCollector(downstream, typeRef))
                }
            }.flowOn(dataSource.dispatcher)

            // emitAll keeps collecting as long as the stored flow emits, so each changed row
            // yields a new list.
            collector.emitAll(flow)
        } else {
            val event = UserInfoDeserializer.currentEvent
            val appEIDPID = event?.appEIDPID ?: ""
            val bodyHash = bodyWithRequiredParams.hashCode()
            // If nothing is stored, invoke returns without emitting.
            val cached = dataSource.db.getPrireRoDao().getResponse(endpoint, bodyHash, appEIDPID)
                ?: return
            val parsed = ObjectMapperFactory.getMapper().readValue(cached.responseJson, typeRef)
            collector.emit(parsed)
        }
    }
}
