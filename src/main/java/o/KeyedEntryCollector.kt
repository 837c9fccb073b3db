package o

import app.FiltersData
import kotlinx.coroutines.flow.FlowCollector

class KeyedEntryCollector<T>(
	private val collector: FlowCollector<FiltersData>,
	private val key: String,
) : FlowCollector<Map<String, FiltersData>> {

	override suspend fun emit(
		value: Map<String, FiltersData>
	) {
		// A missing key yields an empty FiltersData and never null.
		val entry = value[key] ?: FiltersData(emptyMap())
		collector.emit(entry)
	}
}
