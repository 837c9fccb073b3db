package app

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.FlowCollector

class TypedJsonCollector<R>(
    private val collector: FlowCollector<R>,
    private val reference: TypeReference<R>
) : FlowCollector<String> {
    /**
     * A parse failure is thrown from here and ends the collection.
     */
    override suspend fun emit(value: String) {
        collector.emit(ApiClient.mapper().readValue(value, reference))
    }
}
