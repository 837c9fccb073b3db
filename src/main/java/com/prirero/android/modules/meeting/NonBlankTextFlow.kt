/*
 * A Flow that re-emits its source through NonBlankTextCollector, so downstream collectors never
 * receive empty text.
 */
package com.prirero.android.modules.meeting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NonBlankTextFlow(
    private val source: Flow<CharSequence>
) : Flow<CharSequence> {
    override suspend fun collect(collector: FlowCollector<CharSequence>) {
        source.collect(NonBlankTextCollector(collector))
    }
}
