package com.prirero.android.fragments.conversation

import o.DBCachedResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps a flow of cached responses to the flow of their bodies.
 */
class ConversationBodyFlow(
		private val flow: Flow<DBCachedResponse?>
) : Flow<String> {

	override suspend fun collect(collector: FlowCollector<String>) {
		// Each collect restarts the upstream flow and wraps this collector afresh.
		flow.collect(ConversationBodyCollector(collector))
	}
}
