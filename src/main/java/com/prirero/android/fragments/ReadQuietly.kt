package com.prirero.android.fragments

import core.ApiClient
import core.ErrorReporter

private suspend fun readQuietly(
    services: ApiClient,
    path: String,
    params: Map<String, String>,
    cache: Boolean
) {
    // Errors are reported rather than thrown, so callers never see failures.
    try {
        services.request("GET", path, variables = params, poll = cache)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
