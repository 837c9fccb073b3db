package com.prirero.android.spotmanmenu

import androidx.compose.foundation.gestures.ScrollScope

/**
 * This action does nothing.
 */
class EmptyBlockAction {
    /**
     * The receiver is unused, and the call returns at once without suspending.
     */
    suspend operator fun invoke(receiver: ScrollScope) {
        // do nothing
    }

}
