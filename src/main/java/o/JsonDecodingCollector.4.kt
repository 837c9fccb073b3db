/*
 * Parses each incoming JSON string into T with the given type reference and forwards the result to
 * the wrapped collector.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingCollector<T>(private val collector: FlowCollector<T>, private val typeReference: TypeReference<T>) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val token = UserInfoDeserializer.mapper().readValue(value, typeReference)
        collector.emit(token)
    }
}
