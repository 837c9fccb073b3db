/*
 * Keeps the list of presses in progress. It adds each Press, removes the Press that a Release or
 * Drop ends, and then sets state to whether any remain.
 */
package o

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class ItemsEmptyCollector(
    private val list: MutableList<AnimatedItem.Press>,
    private val state: MutableState<Boolean>
) : FlowCollector<Interaction> {
    override suspend fun emit(interactions: Interaction) {
        when (interactions) {
            is AnimatedItem.Press -> list.add(interactions)
            is AnimatedItem.Drop -> list.remove(interactions.press)
            is AnimatedItem.Release -> list.remove(interactions.press)
        }
        
        state.value = !list.isEmpty()
    }
}
