/*
 * Reads the stored response for the endpoint from the local database, keyed by the current event's
 * id and page 0, and runs it through DsLoadFlowBlock8Mapping and DsLoadFlowBlock8Decode on the
 * client's dispatcher.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import o.ApiClient

internal class DsLoadFlowBlock8(
    private val client: ApiClient,
    private val endpoint: String,
) : Flow<Any?> {
    // Emits the first decoded value of the stored response for the endpoint
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val event: PrireRoEvent? = client.getCurrentEvent()
        // With no current event the lookup key becomes the empty string, not null.
        val eid = if (event != null) event.getAppEIDPID() else ""
        val endpoint = endpoint
        val page = 0
        // The anonymous subclass keeps the element type FilterCategory available at runtime, so
        // Jackson can build list items of that type.
        val ref = object : TypeReference<List<FilterCategory>>() {}
        val f = client.getDatabase().dao().getResponseFlow(endpoint, page, eid).distinctUntilChanged()
            .let { flow -> 
            DsLoadFlowBlock8Decode(DsLoadFlowBlock8Mapping(flow), ref).flowOn(client.getDispatcher())
        }
        // firstOrNull stops collecting after one element, and emits null if the chain completes
        // without one.
        collector.emit(f.firstOrNull())
    }
}
