/*
 * Collector that passes each cached response's JSON string on to the downstream collector.
 */
package com.prirero.android.fragments

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

class StringMappingCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    /**
     * A null value or a null responseJson emits nothing, and a non-null value of another type
     * fails the cast.
     */
    override suspend fun emit(value: T) {
        (value as DBCachedResponse?)?.responseJson?.let { collector.emit(it) }
    }
}
