/*
 * Wraps the downstream collector that MatchingFlow passes in, filtering each emitted state before
 * it reaches that collector.
 */
package com.prirero.android.offline

import kotlinx.coroutines.flow.FlowCollector
import o.ConnectionState

class MatchingCollector(
    private val collector: FlowCollector<ConnectionState>
) : FlowCollector<ConnectionState> {
    override suspend fun emit(state: ConnectionState) {
        // Only the online state is passed downstream.
        if (state == ConnectionState.Connected) {
            // Emitting suspends until the downstream collector finishes, so the upstream waits on
            // it.
            collector.emit(state)
        }
    }
}
