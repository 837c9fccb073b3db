package com.prirero.android.models.ds

import core.ApiClient
import core.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.reloadFlow5(
    self: ApiClient,
    endpoint: String,
    additionalHeaders: Map<String, String>,
    cache: Boolean
) {
    // The response is dropped and nothing is emitted; exceptions are reported, not rethrown.
    try {
        self.request("GET", endpoint, headers = additionalHeaders, cache = cache)
    } catch (ex: Exception) {
        ErrorReporter.report(ex)
    }
}
