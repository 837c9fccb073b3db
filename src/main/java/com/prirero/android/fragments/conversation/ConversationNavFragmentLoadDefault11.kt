/*
 * Turns an untyped upstream flow into a flow of lists of string-keyed maps: each collection wraps
 * the downstream collector in ConversationNavFragmentLoadDefault11Collector, which parses every
 * value with the given type reference.
 */
package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConversationNavFragmentLoadDefault11(
    private val flow: Flow<Any?>,
    private val typeReference: TypeReference<List<Map<String, Any?>>>
) : Flow<List<Map<String, Any?>>> {

    override suspend fun collect(collector: FlowCollector<List<Map<String, Any?>>>) {
        flow.collect(
            com.prirero.android.fragments.conversation.ConversationNavFragmentLoadDefault11Collector(
                collector,
                typeReference
            )
        )
    }
}
