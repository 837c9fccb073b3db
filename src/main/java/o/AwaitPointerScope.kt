/*
 * Suspends in a pointer-event scope until the pointer lifts or the gesture is cancelled.
 */
package o

import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.awaitPointerScope() = awaitPointerEventScope {
      waitForUpOrCancellation()
}
