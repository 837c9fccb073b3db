/*
 * Collector stage that parses each incoming string with the shared mapper into the type held by
 * typeRef, then forwards the decoded value downstream.
 */
package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.UserInfoDeserializer

internal class ConversationListDecoder<T>(
    private val collector: FlowCollector<T>,
    private val typeRef: TypeReference<*>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val str = value as String
        val decoded = UserInfoDeserializer.Companion.mapper().readValue(str, typeRef)
        collector.emit(decoded as T)
    }
}
