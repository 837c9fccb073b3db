/*
 * Supplies a fallback calendar from the local response store instead of the network. It reads
 * stored response rows for the endpoint and parses them on the data source's dispatcher through
 * CalendarReadCollector. It then emits just the first parsed calendar, possibly null, to the given
 * collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import o.UserInfoDeserializer

internal class CalendarErrorFallback(private val dataSource: UserInfoDeserializer, private val endpoint: String) {
    suspend operator fun invoke(collector: FlowCollector<CalendarInfo?>, cause: Throwable) {
        val appEIDPID = UserInfoDeserializer.currentEvent?.appEIDPID ?: ""
        val typeRef = object : TypeReference<CalendarInfo>() {}
        // Rows are looked up by endpoint, a body hash of 0 and the current event's appEIDPID; null
        // rows and rows without JSON are dropped before parsing.
        val responses = dataSource.db.getPrireRoDao().getResponseFlow(endpoint, 0, appEIDPID)
            .distinctUntilChanged()
            .mapNotNull { it?.responseJson }
        // Parses each cached JSON response into the calendar model.
        val flow = object : Flow<CalendarInfo> {
            override suspend fun collect(downstream: FlowCollector<CalendarInfo>) {
                responses.collect(CalendarReadCollector(downstream, typeRef))
            }
        }.flowOn(dataSource.dispatcher)

        // firstOrNull stops collecting after the first parsed calendar, so later row updates are
        // ignored; null comes only if the response flow completes without any value.
        val cached = flow.firstOrNull()
        collector.emit(cached)
    }
}
