/*
 * Fallback for reloadFetchFlow that emits one parsed value from the endpoint's stream, or null if
 * that stream completes without producing a usable string.
 */
package com.prirero.android.models.ds

import core.DS
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

internal suspend fun FlowCollector<Any?>.reloadOnError(
    h: DS.Companion, endpoint: String
) {
    val appEIDs_or_empty: String = if(h.hasAppEid()) h.write().appEIDPID else ""
    val typeRef = ReloadOnErrorTypeRef()
    // firstOrNull stops collection after the first element that survives deduplication and null
    // filtering, and flowOn runs the upstream steps on h.Dispatcher.
    emit(h.read().token().write(
        endpoint,
        0,
        appEIDs_or_empty
    ).distinctUntilChanged()
        .reloadStringFlow()
        .reloadObjectFlow(typeRef)
        .flowOn(h.Dispatcher)
        .firstOrNull()
    )
}
