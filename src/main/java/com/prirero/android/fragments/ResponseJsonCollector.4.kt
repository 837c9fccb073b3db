/*
 * Passes only the responseJson text of each cached row downstream, dropping null rows and rows
 * whose responseJson is null.
 */
package com.prirero.android.fragments

import com.prirero.android.domain.db.dto.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

internal class ResponseJsonCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<T?> {

    override suspend fun emit(value: T?) {
        (value as DBCachedResponse?)?.responseJson?.let { collector.emit(it) }
    }

}
