/*
 * Wraps a flow so each collected element is converted to the given type by ConvertingCollector
 * before reaching the caller.
 */
package o

import com.fasterxml.jackson.core.type.TypeReference

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConvertingFlow(
    private val flow: Flow<Any?>,
    private val type: TypeReference<Any>
) : Flow<Any> {
    override suspend fun collect(collector: FlowCollector<Any>) {
        flow.collect(ConvertingCollector(collector, type))
    }
}
