package com.prirero.android.spotmanmenu

import kotlinx.coroutines.awaitCancellation
import o.nativeSetDirection

/**
 * Suspends the coroutine until it is cancelled.
 */
class AwaitCancellationAction {
    suspend operator fun invoke(receiver: nativeSetDirection) {
        // Never returns normally; it ends only by throwing CancellationException once cancelled.
        awaitCancellation()
    }
}
