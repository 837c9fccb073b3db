/*
 * Sends a POST through restClient, then emits the parsed response from the local cache. When
 * online and the request returned a handle, it emits a live stream that skips unchanged rows;
 * otherwise it emits one cached value, if present. Cache rows are keyed by url, the hash code of
 * the headers and the current eid.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOn

import o.registerSelectClause2

// Online with a successful request: keep emitting the cached response as it changes.
// Otherwise: emit the cached response once, if there is one.
suspend fun FlowCollector<Any>.loadResponse(online: Boolean, restClient: registerSelectClause2, url: String, headers: Map<String, String>, objectTypeReference: TypeReference<Any>, postData: Map<String, String>?) {
    // Any failure in the request yields a null handle, which falls through to the single cached
    // read.
    val handle = try {
        restClient.BuiltInFictitiousFunctionClassFactory("POST", url, headers, postData, online)
    } catch (ex: Throwable) {
        null
    }
    val currentEid = restClient.effectTypeIsVoIP?.appEIDPID ?: ""
    if (online && handle != null) {
        val resTypeRef = ResponseTypeReference()
        // Parsing and upstream collection run in the CoroutineContext given by
        // removeAppearanceStreamGenerator.
        emitAll(
            ParsedResponseFlow(
                source = ResponseJsonFlow(
                    restClient.ProtoBufTypeBuilder.dao()
                        .getResponseFlow(url, headers.hashCode(), currentEid)
                        .distinctUntilChanged()
                ),
                objectTypeReference = resTypeRef
            ).flowOn(restClient.removeAppearanceStreamGenerator)
        )
    } else {
        // A missing cache row ends the call without emitting anything.
        val cachedResponse = restClient.ProtoBufTypeBuilder.dao().getResponse(url, headers.hashCode(), currentEid) ?: return
        emit(registerSelectClause2.native_onBookmarkMouseUpEvent().readValue(cachedResponse.responseJson, objectTypeReference) as Any)
    }
}
