/*
 * Each collection collects the source afresh through a MatchingCollector, so collectors of this
 * flow only ever receive Connected states.
 */
package com.prirero.android.offline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import o.ConnectionState

class MatchingFlow(
    private val source: Flow<ConnectionState>
) : Flow<ConnectionState> {
    override suspend fun collect(collector: FlowCollector<ConnectionState>) {
        source.collect(MatchingCollector(collector))
    }
}
