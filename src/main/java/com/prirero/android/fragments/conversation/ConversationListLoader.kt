/*
 * Sends a GET request to url through the source, with params and the cached flag. It parses the
 * returned text with the shared mapper into the type held by typeRef and emits that value once to
 * the collector.
 */
package com.prirero.android.fragments.conversation

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.UserInfoDeserializer

internal class ConversationListLoader(
    private val source: UserInfoDeserializer.Companion,
    private val url: String,
    private val params: Map<String, Any?>,
    private val cached: Boolean,
    private val typeRef: TypeReference<*>
){
    suspend fun load(collector: FlowCollector<Any?>) {
        // The headers argument of request is left at its default.
        val res = source.request("GET", url, params = params, cached = cached) as String
        val decoded = UserInfoDeserializer.Companion.mapper().readValue(res, typeRef)
        collector.emit(decoded)
    }
}
