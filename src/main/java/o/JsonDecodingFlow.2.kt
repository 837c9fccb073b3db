/*
 * Flow of T layered on a string flow: collecting it wraps the downstream collector in
 * JsonDecodingCollector, so each string is parsed as it arrives.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class JsonDecodingFlow<T>(
        private val flow: Flow<String>,
        private val reference: TypeReference<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(JsonDecodingCollector(collector, reference))
    }
}
