package com.prirero.android.spotmanmenu

import o.nativeSetDirection

/**
 * This action does nothing.
 */
class EmptyBlockAction {
    /**
     * The receiver is unused, and the call returns at once without suspending.
     */
    suspend operator fun invoke(receiver: nativeSetDirection) {
        // do nothing
    }

}
