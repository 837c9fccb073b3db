/*
 * Issues a GET through the client, discards the result and reports any Exception instead of
 * throwing it.
 */
package com.prirero.android.fragments

import common.Backend
import common.ErrorReporter

internal suspend fun reportingRequest(companion: Backend.Client,
                                      url: String,
                                      headers: Map<*, *>,
                                      refresh: Boolean) {
    // Errors, which are not Exceptions, still propagate.
    try {
        companion.request("GET", url, headers = headers, refresh = refresh)
    } catch (e: Exception) {
        ErrorReporter.report(e)
    }
}
