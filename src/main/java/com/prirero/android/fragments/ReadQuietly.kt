/*
 * Sends a GET request for a path with optional caching, discards the response, and reports any
 * exception instead of throwing it.
 */
package com.prirero.android.fragments

import o.ErrorReporter
import o.UserInfoDeserializer

private suspend fun readQuietly(
    services: UserInfoDeserializer.Companion,
    path: String,
    params: Map<String, String>,
    cache: Boolean
) {
    try {
        services.request("GET", path, params = params, cached = cache)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
