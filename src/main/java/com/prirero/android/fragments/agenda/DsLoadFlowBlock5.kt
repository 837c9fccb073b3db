/*
 * Sends one GET request to the endpoint with the given headers and cache flag, discards the
 * response, and passes any exception to ErrorReporter instead of rethrowing.
 */
package com.prirero.android.fragments.agenda

import o.UserInfoDeserializer
import o.ErrorReporter

internal class DsLoadFlowBlock5(
    private val client: UserInfoDeserializer.Companion,
    private val endpoint: String,
    private val headers: Map<String, String>,
    private val cache: Boolean,
) {
    suspend fun load() {
        try {
            client.request("GET", endpoint, headers = headers, cached = cache)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }
}
