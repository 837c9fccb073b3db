package com.prirero.android.fragments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import common.JsonEntry

class ExtractStringFlow(
    private val flow: Flow<JsonEntry?>
) : Flow<String> {
    /**
     * Null entries and entries with null json are dropped, not forwarded.
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ExtractStringCollector(collector))
    }
}
