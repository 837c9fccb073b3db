/*
 * Receives JSON strings, decodes each into a map with EventDataRepository's objectMapper() and the
 * given type reference, and forwards it downstream; malformed JSON makes readValue throw and stops
 * collection.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

class ReadValueCollector(
    private val collector: FlowCollector<Map<String, Any>>,
    private val reference: TypeReference<Map<String, Any>>
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        with(EventDataRepository) {
            val decoded = objectMapper().readValue<Map<String, Any>>(value, reference)
            collector.emit(decoded)
        }
    }

}
