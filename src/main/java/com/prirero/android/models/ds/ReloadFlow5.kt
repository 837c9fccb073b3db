/*
 * Issues a GET request only for its side effects and never emits; any Exception goes to
 * ErrorReporter instead of failing the collecting flow.
 */
package com.prirero.android.models.ds

import o.ErrorReporter
import o.UserInfoDeserializer
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Any?>.reloadFlow5(
    self: UserInfoDeserializer.Companion,
    endpoint: String,
    additionalHeaders: Map<String, String>,
    cache: Boolean
) {
    try {
        self.request("GET", endpoint, headers = additionalHeaders, cached = cache)
    } catch (ex: Exception) {
        ErrorReporter.report(ex)
    }
}
