package com.prirero.android.fragments.conversation

import kotlinx.coroutines.flow.FlowCollector
import core.DocumentRow

internal class ConversationTextCollector(
    private val collector: FlowCollector<String>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Null rows and rows with null json are dropped, not forwarded.
        val text = (value as DocumentRow?)?.json
        if (text != null) collector.emit(text)
    }
}
