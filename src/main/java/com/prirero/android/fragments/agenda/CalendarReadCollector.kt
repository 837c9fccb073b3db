/*
 * Turns raw JSON strings into CalendarInfo values with the factory mapper and passes each one to
 * the wrapped collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.models.agenda.CalendarInfo
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class CalendarReadCollector<T>(
    private val collector: FlowCollector<CalendarInfo>,
    private val typeRef: TypeReference<CalendarInfo>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a String fails this cast.
        val parsed = ObjectMapperFactory.getMapper().readValue(value as String, typeRef)
        collector.emit(parsed)
    }
}
