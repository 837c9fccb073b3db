/*
 * Flow of JSON strings drawn from the source flow's responses; every collect wraps the subscriber
 * in ConversationTextCollector.
 */
package com.prirero.android.fragments.conversation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationTextFlow(
    private val source: Flow<Any?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        source.collect(ConversationTextCollector(collector))
    }
}
