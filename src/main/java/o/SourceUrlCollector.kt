/*
 * Casts each value to DBCachedResponse and emits its responseJson, skipping null values and null
 * JSON.
 */
package o

import kotlinx.coroutines.flow.FlowCollector

class SourceUrlCollector(collector: FlowCollector<String>) : FlowCollector<Any?> {
	private val collector: FlowCollector<String> = collector;

	override suspend fun emit(value: Any?) {
		var s: String? = (value as DBCachedResponse?)?.responseJson;
		if (s != null) {
			collector.emit(s);
		}
	}
}
