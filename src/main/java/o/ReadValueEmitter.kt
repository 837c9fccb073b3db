/*
 * Parses each emitted string with the shared mapper into the referenced type and forwards the
 * result downstream, the same work ReadValueCollector does.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.FlowCollector

class ReadValueEmitter<T>(
    private val collector: FlowCollector<T>,
    private val reference: TypeReference<T>
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        collector.emit(ObjectMapperFactory.getMapper().readValue(value, reference))
    }
}
