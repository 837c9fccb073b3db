package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

class ParseStringCollector<T>(
    private val collector: FlowCollector<T>,
    private val typeRef: TypeReference<*>
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Malformed JSON throws here; a typeRef not matching T only fails later, where values are
        // used.
        @Suppress("UNCHECKED_CAST")
        collector.emit(ContentRepository.objectMapper().readValue(value, typeRef) as T)
    }
}
