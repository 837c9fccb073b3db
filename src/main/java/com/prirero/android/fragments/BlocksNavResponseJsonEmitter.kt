/*
 * Forwards the stored JSON text of each cached row.
 */
package com.prirero.android.fragments

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

internal class BlocksNavResponseJsonEmitter(
    private val collector: FlowCollector<String>
) : FlowCollector<DBCachedResponse?> {

    override suspend fun emit(value: DBCachedResponse?) {
        // A null row, or a row without JSON, is dropped rather than emitted.
        value?.responseJson?.let {
            collector.emit(it)
        }
    }
}
