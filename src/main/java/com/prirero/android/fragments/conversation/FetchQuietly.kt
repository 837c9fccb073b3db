package com.prirero.android.fragments.conversation

import core.ApiClient
import core.report

/**
 * The response is discarded; callers get no result and no exception.
 */
suspend fun ApiClient.fetchQuietly(
		url: String,
		params: Map<String, Any?>,
		silent: Boolean
) {
	// Failures are reported, not thrown.
	try {
		send("GET", url, params = params, silent = silent)
	} catch (ignored: Exception) {
		ignored.report()
	}
}
