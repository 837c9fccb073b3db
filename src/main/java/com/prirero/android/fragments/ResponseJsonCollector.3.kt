/*
 * Forwards only the responseJson of each DBCachedResponse; null rows and rows without JSON are
 * skipped, and values of any other type fail the cast.
 */
package com.prirero.android.fragments

import com.prirero.android.domain.db.dto.DBCachedResponse

class ResponseJsonCollector<T : Any?>(
		private val collector: kotlinx.coroutines.flow.FlowCollector<String>
) : kotlinx.coroutines.flow.FlowCollector<Any?> {

	override suspend fun emit(value: Any?) {
		val response = value as DBCachedResponse?
		val responseJson = response?.responseJson
		if (responseJson != null) {
			collector.emit(responseJson)
		}
	}
}
