package com.prirero.android.fragments.conversation

import o.DBCachedResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes on the body of each cached response, skipping missing ones.
 */
class ConversationBodyCollector<T>(
		private val collector: FlowCollector<String>
) : FlowCollector<T> {

	override suspend fun emit(value: T) {
		// A null value passes this cast and, like a missing body, emits nothing.
		val dataResponse: DBCachedResponse? = value as DBCachedResponse?
		val body: String? = dataResponse?.responseJson
		if (body != null) {
			collector.emit(body)
		}
	}
}
