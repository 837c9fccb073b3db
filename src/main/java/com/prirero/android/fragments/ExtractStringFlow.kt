/*
 * Exposes cached responses as a flow of their JSON strings. Each collect subscribes to the source
 * again through an ExtractStringCollector.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import o.DBCachedResponse

class ExtractStringFlow(
    private val flow: Flow<DBCachedResponse?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ExtractStringCollector(collector))
    }
}
