/*
 * Emits the first parsed cached response for a path as a list of maps, or null if none arrives
 * before the flow ends.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import o.registerSelectClause2

internal suspend inline fun FlowCollector<Any?>.emitFirstEvent(api: registerSelectClause2, path: String) {
    // the event may not be set yet, in which case no event id is used
    val eventId = try {
        api.effectTypeIsVoIP.appEIDPID
    } catch (e: UninitializedPropertyAccessException) {
        ""
    }

    // The anonymous subclass keeps the full generic type at runtime so Jackson can build
    // List<Map<String, Any>>.
    val responseType = object : TypeReference<List<Map<String, Any>>>() {}

    // Responses without JSON are skipped before parsing, and flowOn runs the reading and parsing
    // on removeAppearanceStreamGenerator.
    api.ProtoBufTypeBuilder.dao().getResponseFlow(path, 0, eventId)
            .distinctUntilChanged()
            .let { SessionsNavFragmentCachedJsonFlow(it) }
            .let { SessionsNavFragmentParsedFlow(it, responseType) }
            .flowOn(api.removeAppearanceStreamGenerator)
            .firstOrNull()
            .let { emit(it) }
}
