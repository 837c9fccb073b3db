/*
 * Sets the shared flag to whether the peer's entry under "states" equals "none", leaving it
 * unchanged when no states map arrives.
 */
package o

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class StatesCollector(private val enabled: Ref.BooleanRef, private val peerId: String) :
    FlowCollector<Map<String, Any>> {

    override suspend fun emit(value: Map<String, Any>) {
        val states = value["states"] as? Map<*, *>
        if (states != null) {
            enabled.element = "none" == states[peerId] as? String
        }
    }
}
