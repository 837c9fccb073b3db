/*
 * Maps nullable cached rows to their JSON strings by collecting the source through a
 * ResponseJsonCollector each time.
 */
package com.prirero.android.fragments

import com.prirero.android.domain.db.dto.DBCachedResponse

class ResponseJsonFlow(
	private val flow: kotlinx.coroutines.flow.Flow<DBCachedResponse?>
) : kotlinx.coroutines.flow.Flow<String> {

	override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<String>) {
		flow.collect(ResponseJsonCollector<Any?>(collector))
	}
}
