/*
 * Turns a flow of cache rows into their JSON strings by collecting upstream through a
 * ResponseJsonCollector.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResponseJsonFlow(private val upstream: Flow<Any?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(ResponseJsonCollector<Any?>(collector))
    }
}
