/*
 * Wraps a flow of nullable strings and passes only its non-null values on to the collector, in
 * their original order.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DelayedStringFlow(
    private val source: Flow<String?>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect { value ->
            if (value != null) collector.emit(value)
        }
    }

}
