/*
 * Flow whose collect passes each value from the source flow through a ConversationListDecoder, so
 * subscribers receive decoded lists of maps instead of JSON strings.
 */
package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ConversationListFlow(
    private val source: Flow<Any?>,
    private val typeRef: TypeReference<*>
) : Flow<List<Map<String, Any>>> {
    override suspend fun collect(collector: FlowCollector<List<Map<String, Any>>>) {
        source.collect(ConversationListDecoder(collector, typeRef))
    }
}
