/*
 * Collector stage that takes each database response, forwards its responseJson text, and silently
 * drops null responses and null text.
 */
package com.prirero.android.fragments.conversation

import kotlinx.coroutines.flow.FlowCollector
import o.DBCachedResponse

internal class ConversationTextCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val text = (value as DBCachedResponse?)?.responseJson
        if (text != null) collector.emit(text)
    }
}
