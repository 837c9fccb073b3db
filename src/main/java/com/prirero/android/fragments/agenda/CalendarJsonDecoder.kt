package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

/**
 * Decodes serialized calendar payloads into [CalendarInfo].
 *
 * Concerns:
 * - Convert cached string responses into the domain model.
 *
 * Flow:
 *  String payload -> mapper.readValue -> CalendarInfo.
 */
class CalendarJsonDecoder(
    private val collector: FlowCollector<CalendarInfo>,
    private val typeRef: TypeReference<CalendarInfo>,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Upstream values must be strings. Any other type, including null, throws
        // ClassCastException here.
        val responseJson = value as String

        val rawResponse = ObjectMapperFactory.getMapper().readValue(responseJson, typeRef)
        // One CalendarInfo is emitted for each upstream string, in the same order.
        collector.emit(rawResponse)
    }
}
