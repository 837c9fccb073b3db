/*
 * Loads the block list cached for a path and the current event id, decodes the first stored JSON
 * on the client's dispatcher, and emits it once, or null if none arrives.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.block.BlockInfo
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import o.UserInfoDeserializer

internal class BlocksNavResponseLoader(
    private val client: UserInfoDeserializer,
    private val path: String
) {
    suspend fun loadInto(collector: FlowCollector<List<BlockInfo<*, *>>?>) {

        // The event is lateinit; fall back to an empty id while it is not set yet
        val appEIDPID = try {
            client.event.appEIDPID
        } catch (e: UninitializedPropertyAccessException) {
            ""
        }
        val typeRef = object : TypeReference<List<BlockInfo<*, *>>>() {}

        val dbCachedResponse = client.db.getPrireRoDao()
            .getResponseFlow(path, 0, appEIDPID)
            .distinctUntilChanged()

        val flow =
            BlocksNavDecodedFlow(
                BlocksNavResponseJsonFlow(dbCachedResponse), // RESPONSE JSON
                typeRef
            ) // DECODED
                .flowOn(client.dispatcher) // FLOW CONTEXT

        // Waits for the first row that has JSON, then cancels the database flow, so later cache
        // updates are not seen.
        val firstOrNull = flow.firstOrNull()
        collector.emit(firstOrNull)
    }
}
