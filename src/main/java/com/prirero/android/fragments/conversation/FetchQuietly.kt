/*
 * Issues a GET request through the deserializer's companion, passing silent as the cached flag,
 * and hands any exception to ErrorReporter.
 */
package com.prirero.android.fragments.conversation

import o.ErrorReporter
import o.UserInfoDeserializer

suspend fun UserInfoDeserializer.Companion.fetchQuietly(
		url: String,
		params: Map<String, Any?>,
		silent: Boolean
) {
	// Failures are reported, not thrown.
	try {
		request("GET", url, params = params, cached = silent)
	} catch (ignored: Exception) {
		ErrorReporter.report(ignored)
	}
}
