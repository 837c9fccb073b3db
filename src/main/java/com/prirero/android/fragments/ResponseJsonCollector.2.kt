package com.prirero.android.fragments

import com.prirero.android.domain.db.dto.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

class ResponseJsonCollector<T>(
    private val collector: FlowCollector<String>,
) : FlowCollector<DBCachedResponse?> {

    // Forwards the cached JSON only when a response with a body is present
    override suspend fun emit(value: DBCachedResponse?) {
        // Null responses and null bodies are dropped, so downstream may see fewer items.
        value?.responseJson?.let {
            collector.emit(it)
        }
    }


}
