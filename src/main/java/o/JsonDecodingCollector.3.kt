/*
 * Flow collector adapter that parses each incoming JSON string into T and forwards it downstream.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingCollector<T>(
        private val collector: FlowCollector<T>,
        private val reference: TypeReference<T>
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        // A value that is not a String fails the cast.
        collector.emit(ApiRequester.mapper().readValue(value as String, reference))
    }
}
