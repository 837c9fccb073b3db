/*
 * Loads the calendar from the network. invoke sends a GET request with the extra headers and cache
 * flag, parses the returned JSON with the shared mapper and emits exactly one non-null
 * CalendarInfo.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import o.UserInfoDeserializer

internal class CalendarLoadFlow(
    private val dataSource: UserInfoDeserializer,
    private val endpoint: String,
    private val additionalHeaders: Map<String, String>,
    private val cache: Boolean,
    private val typeRef: TypeReference<CalendarInfo>
) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo>) {
        val raw = dataSource.request(
            method = "GET",
            url = endpoint,
            headers = additionalHeaders,
            cached = cache
        )

        // The request returns the response as JSON text, which is parsed into CalendarInfo.
        val parsed = UserInfoDeserializer.mapper().readValue(raw, typeRef)
        // Request and parse failures are not caught here, so they reach whoever collects this
        // flow.
        collector.emit(parsed)
    }
}
