package o

import kotlinx.coroutines.flow.FlowCollector

class KeyedEntryCollector<T>(
	private val collector: FlowCollector<FilterOptions>,
	private val key: String,
) : FlowCollector<Map<String, FilterOptions>> {

	override suspend fun emit(
		value: Map<String, FilterOptions>
	) {
		// A missing key yields an empty FilterOptions and never null.
		val entry = value[key] ?: FilterOptions(emptyMap())
		collector.emit(entry)
	}
}
