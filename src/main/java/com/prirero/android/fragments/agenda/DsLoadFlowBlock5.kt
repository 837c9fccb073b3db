package com.prirero.android.fragments.agenda

import o.ApiClient
import o.ErrorReporter

internal class DsLoadFlowBlock5(
    private val client: ApiClient,
    private val endpoint: String,
    private val headers: Map<String, String>,
    private val cache: Boolean,
) {
    suspend fun load() {
        // Exceptions are reported rather than rethrown, and the response is discarded.
        try {
            client.request("GET", endpoint, headers = headers, cache = cache)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
