/*
 * Flow that turns each upstream value into its cached response JSON string and skips values that
 * have none.
 */
package com.prirero.android.fragments

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedStringFlow(
    private val source: Flow<Any?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        return source.collect(StringMappingCollector(collector))
    }
}
