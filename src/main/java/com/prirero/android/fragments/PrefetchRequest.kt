/*
 * Sends a GET request and discards the response, with params sent as headers and type as the
 * cached flag. Exceptions are reported instead of propagating to the caller.
 */
package com.prirero.android.fragments

import o.ErrorReporter
import o.UserInfoDeserializer

suspend fun prefetch(repository: UserInfoDeserializer.Companion, url: String, params: Map<String, Any>, type: Boolean) {
    try {
        repository.request(
            method = "GET",
            url = url,
            headers = params,
            cached = type
        )
    } catch (error: Exception) {
        ErrorReporter.report(error)
    }
}
