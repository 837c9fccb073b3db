/*
 * Maps a flow of raw JSON strings to a flow of T by sending the upstream through
 * reloadObjectCollector, so each element is parsed only as it is collected.
 */
package com.prirero.android.models.ds

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal fun <T> Flow<Any>.reloadObjectFlow(
    typeRef:  TypeReference<T>
): Flow<T> {
    return object: Flow<T> {
            override suspend fun collect(collector: FlowCollector<T>)
                    = this@reloadObjectFlow
                    .collect(collector.reloadObjectCollector(typeRef))
    }
}
