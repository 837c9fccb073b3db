/*
 * Wraps a Boolean flow so collectors get only its false values, through NonFalseFlowCollector.
 */
package o

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NonFalseFlow(private val flow: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(NonFalseFlowCollector(collector))
    }
}
