/*
 * Builds a cold flow that performs one GET on the endpoint through DS and emits the result after
 * converting it with the DS mapper. If the read or conversion throws, catch hands its collector to
 * reloadOnError, which emits a fallback value instead.
 */
package com.prirero.android.models.ds

import core.DS
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

internal fun SourceLoader.reloadFetchFlow(
    h: DS.Companion, endpoint: String, additionalHeaders: Map<String, String>?, cache: Boolean
): Flow<Any?> {
    val typeRef = ReloadFetchTypeRef()
    return flow<Any?> {
        h.read("GET", endpoint, additionalHeaders = additionalHeaders, cache = cache).let {
            emit(DS.write.get_IO_mapper().convertValue(it, typeRef))
        }
    }.catch {
        // on failure, fall back to the endpoint's observed stream
        reloadOnError(h, endpoint)
    }
}
