/*
 * Wraps an upstream flow so that every value collected from it passes through
 * SchemaDecodingCollector, which decodes it into a map before the downstream collector sees it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SchemaDecodingFlow(flow: Flow<Any?>, typeRef: TypeReference<Map<String, Any>>) : Flow<Map<String, Any>?> {
	private val flow: Flow<Any?> = flow;

	private val typeRef: TypeReference<Map<String, Any>> = typeRef;

	override suspend fun collect(collector: FlowCollector<Map<String, Any>?>) {
		flow.collect(SchemaDecodingCollector(collector, typeRef));
	}
}
