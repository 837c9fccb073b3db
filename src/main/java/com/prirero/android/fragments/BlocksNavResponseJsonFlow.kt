/*
 * Maps a flow of nullable cached rows to a flow of their JSON strings, skipping rows that carry
 * none.
 */
package com.prirero.android.fragments

import o.DBCachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BlocksNavResponseJsonFlow(
    private val flow: Flow<DBCachedResponse?>
)
    : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            flow.collect(BlocksNavResponseJsonEmitter(collector))
        }
    }
