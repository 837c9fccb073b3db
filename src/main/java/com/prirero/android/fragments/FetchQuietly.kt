/*
 * Sends a GET, discards its result and reports any exception instead of throwing it.
 */
package com.prirero.android.fragments

import o.ErrorReporter
import o.UserInfoDeserializer

suspend fun fetchQuietly(client: UserInfoDeserializer.Companion, url: String, headers: Map<String, Any>, mergeGet: Boolean) {
    try {
        client.request("GET", url, null, headers, mergeGet)
    } catch (exception: Exception) {
        ErrorReporter.report(exception)
    }
}
