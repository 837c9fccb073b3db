/*
 * Turns a flow of JSON strings into a flow of lists of maps by collecting the source through a
 * TypedJsonCollector with the stored type reference.
 */
package com.prirero.android.fragments

import app.TypedJsonCollector
import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.Flow

class JsonParsingFlow(
        private val flow: Flow<String>,
        private val reference: TypeReference<List<Map<String, Any?>>>
) : Flow<List<Map<String, Any?>>> {
	override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<Map<String, Any?>>>) {
		flow.collect(TypedJsonCollector(collector, reference))
	}
}
