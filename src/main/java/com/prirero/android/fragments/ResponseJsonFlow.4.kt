/*
 * Maps a flow of nullable cached rows to their JSON strings through ResponseJsonCollector, so rows
 * without a response emit nothing.
 */
package com.prirero.android.fragments

import com.prirero.android.domain.db.dto.DBCachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ResponseJsonFlow(private val flow: Flow<DBCachedResponse?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ResponseJsonCollector(collector))
    }
}
