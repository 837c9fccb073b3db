/*
 * Performs one GET through the client with the given params and cache flag, decodes the body with
 * the client's mapper into the referenced type, and emits the decoded value.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.UserInfoDeserializer

internal class BlocksNavLoadEmitter<T>(
    private val client: UserInfoDeserializer,
    private val path: String,
    private val params: Map<String, String>,
    private val cached: Boolean,
    private val typeRef: TypeReference<T>
) {

    /**
     * Runs the request on the caller's coroutine context, since no dispatcher switch happens here.
     */
    suspend fun emitResult(collector: FlowCollector<T>) {
        val response: String? = client.request("GET", path, params = params, cached = cached)
        val decoded = UserInfoDeserializer.mapper().readValue(response, typeRef)
        collector.emit(decoded)
    }
}
