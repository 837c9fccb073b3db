package com.prirero.android.fragments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Take a flow of DBCachedResponse objects and emit the responseJson data of each cachedResponse
 */
internal class SessionsNavFragmentCachedJsonFlow(private val flow: Flow<*>) : Flow<String> {

    /**
     * Each collect re-collects the source flow, passing downstream only the JSON strings.
     */
    override suspend fun collect(collector: FlowCollector<String>) = flow.collect(SessionsNavFragmentCachedJsonCollector(collector))
}
