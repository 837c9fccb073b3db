/*
 * Waits for the gesture to end, then flags the shared slide-out state as finished or cancelled,
 * unlocks its mutex and calls the matching callback.
 */
package o

import coil.memory.MemoryCache
import kotlin.jvm.internal.Ref

private suspend fun PointerInputScope.releaseAndNotify(
      stateRef: SlideOutState,
      onLongPress: (DragOptions) -> Unit,
      onDrag: ((DragOptions) -> Unit)?,
      dragRef: Ref.ObjectRef<MemoryCache.Key.AudioAttributesCompatParcelizer>
) = awaitPointerEventScope {

      // Waiting for up or cancellation of pointer event
      val longPressed = waitForUpOrCancellation()

      // Deciding based on the value received
      if (longPressed != null) {
            // A non-null result means the pointer lifted, so its IconCompatParcelizer is flagged
            // consumed and cancelled before the state changes.
            longPressed.IconCompatParcelizer.consumed = true
            longPressed.IconCompatParcelizer.cancelled = true
            stateRef.finished = true
            stateRef.mutex.unlock()
            onLongPress(longPressed.read.let(DragOptions::of))
      } else {
            // Null means the gesture was cancelled; the optional drag callback then gets options
            // built from dragRef's current element.
            stateRef.cancelled = true
            stateRef.mutex.unlock()
            onDrag?.invoke(dragRef.element.read.let(DragOptions::of))
      }
}
