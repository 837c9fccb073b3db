/*
 * Converts the key's read value to DragOptions and hands them, with the state, to the release
 * callback.
 */
package o

import coil.memory.MemoryCache
import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.runDragObserver(
      onRelease: suspend (SlideInState, DragOptions) -> Unit, stateRef: SlideOutState, dragRef: MemoryCache.Key.AudioAttributesCompatParcelizer
) {
      val dragOptions = DragOptions.of(dragRef.read)
      onRelease(stateRef, dragOptions)
}
