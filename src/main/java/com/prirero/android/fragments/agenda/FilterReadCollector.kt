/*
 * Turns raw JSON strings into FilterCategory lists with the factory mapper and forwards each list
 * to the wrapped collector.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import com.prirero.android.utils.ObjectMapperFactory

internal class FilterReadCollector<T>(
    private val collector: FlowCollector<List<FilterCategory>>,
    private val typeRef: TypeReference<List<FilterCategory>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a String fails this cast.
        val parsed = ObjectMapperFactory.getMapper().readValue(value as String, typeRef)
        collector.emit(parsed)
    }
}
