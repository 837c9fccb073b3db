package com.prirero.android.fragments

import shared.ApiClient
import shared.ErrorReporter

/**
 * The params go out as headers. Failures are reported and swallowed, so callers never see them.
 */
suspend fun prefetch(repository: ApiClient, url: String, params: Map<String, Any?>, type: Boolean) {
    try {
        repository.send(
            method = "GET",
            url = url,
            headers = params,
            cacheable = type
        )
    } catch (error: Exception) {
        ErrorReporter.report(error)
    }
}
