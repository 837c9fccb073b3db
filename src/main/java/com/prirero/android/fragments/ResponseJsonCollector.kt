/*
 * Forwards the responseJson of each cache row downstream, skipping null rows and null JSON.
 */
package com.prirero.android.fragments

import o.DBCachedResponse

import kotlinx.coroutines.flow.FlowCollector

class ResponseJsonCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        (value as DBCachedResponse?)?.responseJson?.let {
            collector.emit(it)
        }
    }
}
