/*
 * Parses each incoming JSON string into R with the shared mapper and type token and passes it on;
 * parse errors propagate out of emit.
 */
package app

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class TypedJsonCollector<R>(
    private val collector: FlowCollector<R>,
    private val reference: TypeReference<R>
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        collector.emit(ObjectMapperFactory.getMapper().readValue(value, reference))
    }
}
