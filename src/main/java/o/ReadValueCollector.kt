/*
 * Adapts a downstream collector of parsed values into one that accepts text, parsing each incoming
 * string into the referenced type.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class ReadValueCollector<T>(
    private val collector: FlowCollector<T>,
    private val reference: TypeReference<T>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        // A parse error throws out of emit and ends the upstream collection.
        val o = ObjectMapperFactory.getMapper().readValue(value, reference)
        collector.emit(o)
    }
}
