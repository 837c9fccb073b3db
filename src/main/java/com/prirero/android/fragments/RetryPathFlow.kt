/*
 * Exposes a flow of nullable cached responses as a flow of their non-null JSON strings by
 * collecting upstream through NonNullPathCollector.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

class RetryPathFlow
    (
    private val flow: Flow<DBCachedResponse?> //upstream
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(NonNullPathCollector(collector))
    }
}
