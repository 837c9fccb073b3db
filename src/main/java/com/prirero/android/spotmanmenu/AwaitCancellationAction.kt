package com.prirero.android.spotmanmenu

import kotlinx.coroutines.awaitCancellation
import androidx.compose.foundation.gestures.ScrollScope

/**
 * Suspends the coroutine until it is cancelled.
 */
class AwaitCancellationAction {
    suspend operator fun invoke(receiver: ScrollScope) {
        // Never returns normally; it ends only by throwing CancellationException once cancelled.
        awaitCancellation()
    }
}
