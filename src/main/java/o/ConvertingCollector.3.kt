/*
 * Forwards each value to a typed collector after the shared Jackson mapper converts it into the
 * type the reference captures.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

class ConvertingCollector<T>(
    private val collector: FlowCollector<T>,
    private val typeReference: TypeReference<T>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        collector.emit(AbstractAppScriptExecutor.jsonMapper.convertValue(value, typeReference))
    }
}
