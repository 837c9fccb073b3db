/*
 * Tracks whether any press is in progress. run collects the source's interactions into a fresh
 * list through ItemsEmptyCollector, which keeps the state updated, and suspends while collection
 * lasts.
 */
package o

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.runtime.MutableState

class ItemsCollectorJob(
    private val source: InteractionSource,
    private val state: MutableState<Boolean>
) {
    suspend fun run() {
        val list = mutableListOf<AnimatedItem.Press>()
        
        source.interactions.collect(
            ItemsEmptyCollector(
                list = list,
                state = state
            )
        )
    }
}
