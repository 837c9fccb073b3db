/*
 * Wraps a collector of T so each emitted value is first converted to T by the shared Jackson
 * mapper.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

class ConvertingCollector<T>(
    private val collector: FlowCollector<T>,
    private val type: TypeReference<T>,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        collector.emit(UserInfoDeserializer.mapper().convertValue(value, type))
    }
}
