package com.prirero.android.spotmanmenu

import androidx.compose.foundation.MutatePriority
import kotlinx.coroutines.awaitCancellation
import androidx.compose.foundation.gestures.ScrollableState

/**
 * Runs a block with MutatePriority.PreventUserInput that suspends until cancelled.
 */
class PreventInputAction(private val flow: ScrollableState) {

    suspend operator fun invoke() {
        // The block never completes, so PreventUserInput priority is held until this coroutine is
        // cancelled.
        flow.scroll(MutatePriority.PreventUserInput) {
            awaitCancellation()
        }
    }
}
