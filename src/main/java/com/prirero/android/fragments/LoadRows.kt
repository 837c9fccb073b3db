/*
 * Reads the stored rows for a key once, decodes them and emits the list, or null, to the receiving
 * collector.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

import common.DocumentStore

suspend fun FlowCollector<List<Map<String, Any>>?>.loadRows(
    store: DocumentStore,
    key: String
) {
    val event = store.event
    // With no event, the query runs with the empty id.
    var id = ""
    event?.let {
        id = it.appEIDPID
    }
    val reference = DecodedRowsTypeRef()
    // Repeated equal values are skipped before the JSON is extracted.
    val flow = store.database.documentDao()
        .observe(key, 0, id)
        .distinctUntilChanged()
    val state = RowsFlow(ExtractStringFlow(flow), reference)
        .flowOn(store.dispatcher)
    // Takes only the first decoded list and then cancels the observation. Emits null if the source
    // completes first.
    emit(state.firstOrNull())
}
