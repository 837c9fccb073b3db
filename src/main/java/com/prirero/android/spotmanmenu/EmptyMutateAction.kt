package com.prirero.android.spotmanmenu

import androidx.compose.foundation.MutatePriority
import o.fuseStateFlow

/**
 * Runs an empty block with MutatePriority.PreventUserInput.
 */
class EmptyMutateAction(private val flow: fuseStateFlow) {
    suspend operator fun invoke() {
        // The block does no work; only the PreventUserInput priority request has any effect.
        flow.native_onBookmarkMouseUpEvent(MutatePriority.PreventUserInput) {}
    }
}
