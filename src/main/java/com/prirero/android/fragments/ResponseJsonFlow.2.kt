/*
 * Adapts a flow of nullable cached responses into a flow of their JSON strings, with
 * ResponseJsonCollector doing the filtering.
 */
package com.prirero.android.fragments

import com.prirero.android.domain.db.dto.DBCachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResponseJsonFlow(
    private val flow: Flow<DBCachedResponse?>,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) =
        flow.collect(ResponseJsonCollector<DBCachedResponse?>(collector))
}
