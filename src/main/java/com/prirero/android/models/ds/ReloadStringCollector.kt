/*
 * Wraps a String collector so it can take raw values: each value is cast to DBCachedResponse and
 * only its responseJson is forwarded, so null responses are dropped.
 */
package com.prirero.android.models.ds

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

internal fun FlowCollector<String>.reloadStringCollector():
        FlowCollector<Any?> {
    return (object: FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            // only non-null strings are passed on
            (value as DBCachedResponse?)?.responseJson?.let { str ->
                this@reloadStringCollector.emit(str)
            }
        }
    })
}
