/*
 * Unwraps cached responses into their JSON text. Null responses and null responseJson values are
 * dropped, so downstream only receives strings.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector

import o.DBCachedResponse

class ExtractStringCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
        val result = value?.responseJson
        result?.let { r ->
            collector.emit(r)
        }
    }
}
