/*
 * Casts each incoming value to a nullable String, parses it with the mapper from
 * ObjectMapperFactory using typeRef, and emits the map downstream; SchemaDecodingFlowBase creates
 * it.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class SchemaDecodingCollectorBase(collector: FlowCollector<Map<String, Any>?>, typeRef: TypeReference<Map<String, Any>>) :
	FlowCollector<Any?> {
	private val collector: FlowCollector<Map<String, Any>?> = collector;

	private val typeRef: TypeReference<Map<String, Any>> = typeRef;

	override suspend fun emit(value: Any?) {
		// The cast and readValue both throw instead of emitting, so one bad value stops
		// collection.
		val source: String? = value as String?;
		val decodedSource: Map<String, Any>? = ObjectMapperFactory.getMapper().readValue(source, typeRef);
		collector.emit(decodedSource);
	}
}
