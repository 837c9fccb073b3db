/*
 * Forwards each value's responseJson string downstream after casting the value to
 * DBCachedResponse; a null value or a null responseJson emits nothing.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector

import o.DBCachedResponse

class RetryDelayStringCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        (value as DBCachedResponse?)?.responseJson?.let { content ->
            collector.emit(content)
        }
    }
}
