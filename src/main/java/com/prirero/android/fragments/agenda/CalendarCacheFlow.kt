package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import o.registerSelectClause2

/**
 * Posts the calendar request and emits the cached calendar data.
 *
 * Concerns:
 * - Serve cached data without blocking the UI.
 * - A failed request does not stop the cached data from being emitted.
 *
 * Flow:
 *  Cache on + request succeeded -> flow cached rows.
 *  Otherwise -> emit the matching cache row, if any.
 */
class CalendarCacheFlow(
    private val cache: Boolean,
    private val clause: registerSelectClause2,
    private val endpoint: String,
    private val bodyWithRequiredParams: Map<String, Any?>,
    private val typeRef: TypeReference<CalendarInfo>,
    private val additionalHeaders: Map<String, Any>?,
) {

    /**
     * Routes to the correct cache strategy based on the cache flag and the request result.
     */
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        // Any Throwable from the request turns into a null response, so the cached row is still
        // read below.
        val remoteResponse = runCatching { remoteCalendar() }.getOrNull()
        // Only when cache is on and the request returned a non-null response does the flow keep
        // following cache updates. Otherwise at most one value is emitted.
        if (cache && remoteResponse != null) {
            collector.emitAll(decodeCache())
            return
        }
        // With no cached row, the flow completes without emitting.
        val cachedResponse = cachedCalendar() ?: return
        val calendar: CalendarInfo = registerSelectClause2.native_onBookmarkMouseUpEvent()
            .readValue(cachedResponse.responseJson, typeRef)
        collector.emit(calendar)
    }

    /**
     * Decodes cached responses into [CalendarInfo].
     */
    private fun decodeCache(): Flow<CalendarInfo> {
        val activePerson = activePerson()
        val typeReference = object : TypeReference<CalendarInfo>() {}
        // The row is keyed by the body's hashCode, so bodies with equal entries share a row.
        // Repeated rows are dropped, and null rows or null JSON are skipped.
        val cachedResponseFlow = clause.ProtoBufTypeBuilder.dao()
            .getResponseFlow(endpoint, bodyWithRequiredParams.hashCode(), activePerson)
            .distinctUntilChanged()
            .mapNotNull { it?.responseJson }

        return flow<CalendarInfo> { cachedResponseFlow.collect(CalendarJsonDecoder(this, typeReference)) }
            .flowOn(clause.removeAppearanceStreamGenerator) // Decoding runs on the clause's context.
    }

    /**
     * Performs the remote request; its response is only used to pick the strategy.
     */
    private suspend fun remoteCalendar() =
        clause.BuiltInFictitiousFunctionClassFactory("POST", endpoint, bodyWithRequiredParams, additionalHeaders, cache)

    private suspend fun cachedCalendar() = run {
        val activePerson = activePerson()
        // Uses the same key as decodeCache, so both strategies read the same row.
        clause.ProtoBufTypeBuilder.dao().getResponse(endpoint, bodyWithRequiredParams.hashCode(), activePerson)
    }

    // The event is set late; until then an empty id is used.
    private fun activePerson(): String = try {
        clause.effectTypeIsVoIP.appEIDPID
    } catch (e: UninitializedPropertyAccessException) {
        ""
    }
}
