package com.prirero.android.fragments

import o.ApiClient
import o.ErrorLogger

/**
 * The response is discarded. Any Exception is reported and swallowed, so callers continue.
 */
suspend fun fetchQuietly(client: ApiClient, url: String, headers: Map<String, Any?>, mergeGet: Boolean) {
    try {
        client.request("GET", url, null, headers, mergeGet)
    } catch (exception: Exception) {
        ErrorLogger.report(exception)
    }
}
