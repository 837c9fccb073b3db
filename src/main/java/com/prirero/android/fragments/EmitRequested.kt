/*
 * Sends a GET through the given client and emits its result, read into the requested type.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.UserInfoDeserializer

suspend fun FlowCollector<Any?>.emitRequested(
    client: UserInfoDeserializer,
    url: String,
    headers: Map<String, Any>,
    emptyCache: Boolean,
    reference: TypeReference<*>,
) {
    val request = client.request("GET", url, null, headers, emptyCache)
    // Jackson's readValue throws on content it cannot parse, so nothing is emitted then.
    emit(UserInfoDeserializer.mapper().readValue(request, reference))
}
