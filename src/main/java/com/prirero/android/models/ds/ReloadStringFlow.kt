/*
 * Turns a flow of cached responses into their JSON strings by collecting the upstream through
 * reloadStringCollector, which skips null entries.
 */
package com.prirero.android.models.ds

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun Flow<Any?>.reloadStringFlow():
    Flow<String> {
    return object: Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>)
                = this@reloadStringFlow
            .collect(collector.reloadStringCollector())
    }
}
