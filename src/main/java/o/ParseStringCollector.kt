/*
 * Parses each JSON string with the shared Jackson mapper and forwards the typed result downstream.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory

import kotlinx.coroutines.flow.FlowCollector

class ParseStringCollector<T>(
    private val collector: FlowCollector<T>,
    private val typeRef: TypeReference<*>
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The cast is unchecked, so a typeRef that does not match T only fails later at the
        // consumer.
        @Suppress("UNCHECKED_CAST")
        collector.emit(ObjectMapperFactory.getMapper().readValue(value, typeRef) as T)
    }
}
