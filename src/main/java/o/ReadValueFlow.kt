/*
 * Turns a text flow into a parsed flow lazily: each collect wraps the collector, so parsing runs
 * per element in the collecting coroutine.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReadValueFlow<T>(
    private val flow: Flow<String>,
    private val reference: TypeReference<T>
) : Flow<T> {

    override suspend fun collect(collector: FlowCollector<T>) {
        val emitter = ReadValueCollector(collector, reference)
        flow.collect(emitter)
    }
}
