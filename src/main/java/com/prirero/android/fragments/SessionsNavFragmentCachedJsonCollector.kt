package com.prirero.android.fragments

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects all DBCachedRespone objects we find and emits the JSON to the collector
 */
internal class SessionsNavFragmentCachedJsonCollector<T : Any?>(private val collector: FlowCollector<String>) : FlowCollector<T> {
    /**
     * A null value or null responseJson emits nothing. Any other type throws ClassCastException.
     */
    override suspend fun emit(value: T) {
        (value as DBCachedResponse?)?.responseJson?.let { collector.emit(it) }
    }
}
