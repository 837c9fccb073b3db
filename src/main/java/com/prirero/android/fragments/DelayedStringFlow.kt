/*
 * Turns any upstream flow into a string flow by collecting it through RetryDelayCollector, which
 * emits each result's content.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DelayedStringFlow(private val flow: Flow<*>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(RetryDelayCollector<Any>(collector))
    }
}
