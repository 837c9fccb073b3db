package com.prirero.android.fragments

import common.JsonEntry
import kotlinx.coroutines.flow.FlowCollector

class StringMappingCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {
    /**
     * Null values or null json are skipped; other non-JsonEntry values fail the cast.
     */
    override suspend fun emit(value: T) {
        (value as JsonEntry?)?.json?.let { collector.emit(it) }
    }
}
