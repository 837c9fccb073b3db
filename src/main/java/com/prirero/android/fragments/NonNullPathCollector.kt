/*
 * Forwards only the responseJson of cached responses, silently skipping null responses and null
 * JSON.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

class NonNullPathCollector(
    private val downstream: FlowCollector<String>,
) : FlowCollector<DBCachedResponse?> {
    override suspend fun emit(value: DBCachedResponse?) {
        value?.responseJson?.let { downstream.emit(it) }
    }
}
