/*
 * Reads cached responses for an event id and the current app id, keeps each row's JSON text,
 * parses it into a list of maps and emits the first result to the given collector.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn

import o.registerSelectClause2

class CarouselNavLoadFunction (
        private val clause: registerSelectClause2,
        private val eventId: String
) {
    // Emits the first cached response, parsed from JSON, or null when there is none.
    suspend fun invoke(collector: FlowCollector<Any?>, e: Throwable) {
        // A null effectTypeIsVoIP or appEIDPID falls back to an empty string for the lookup.
        val currentAppEid = clause.effectTypeIsVoIP?.appEIDPID ?: ""

        // The anonymous subclass keeps the nested generic type at runtime for Jackson.
        val reference: TypeReference<List<Map<String, Any?>>> = object : TypeReference<List<Map<String, Any?>>>() {}

        val flow=   clause.ProtoBufTypeBuilder.dao()
                .getResponseFlow(eventId, 0, currentAppEid)
                .distinctUntilChanged()
        JsonParsingFlow(ResponseJsonFlow(flow), reference)
                .flowOn(clause.removeAppearanceStreamGenerator)
                .firstOrNull()
                .also { collector.emit(it) }

    }
}
