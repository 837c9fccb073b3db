package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector
import o.registerSelectClause2

/**
 * Fetch the given path from the API and emit the results to the flow
 */
internal suspend inline fun <reified T : Any?> FlowCollector<Any?>.fetchAndConvert(
        api: registerSelectClause2, path: String, headerValues: Map<String, String>, authenticated: Boolean, responseType: TypeReference<T>) {

    // perform the fetch..
    val responseJson = api.BuiltInFictitiousFunctionClassFactory("GET", path, headerValues = headerValues, authenticated = authenticated) as String

    // .. and emit the converted result to the flow
    val response: T = registerSelectClause2.native_onBookmarkMouseUpEvent().readValue(responseJson, responseType)
    // Exactly one value is emitted per call. A non-String response fails the cast first, and fetch
    // or conversion errors propagate uncaught.
    emit(response)
}
