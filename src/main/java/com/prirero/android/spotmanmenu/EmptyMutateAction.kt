/*
 * Halts a running scroll on the held state without moving it.
 */
package com.prirero.android.spotmanmenu

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState

/**
 * Runs an empty block with MutatePriority.PreventUserInput.
 */
class EmptyMutateAction(private val flow: ScrollableState) {
    suspend operator fun invoke() {
        // Returns after any preempted scroll has let go of the state.
        flow.scroll(MutatePriority.PreventUserInput) {}
    }
}
