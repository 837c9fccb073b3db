/*
 * Lets a pointer handler read the current event and pointer info, await the next event for a pass,
 * and run blocks under a time limit.
 */
package o

import androidx.compose.ui.input.pointer.PointerEventPass

interface PointerInputScope : ComposeContext {
    fun currentEvent(): PointerInput.Event

    fun pointerInfo(): PointerInfo

    suspend fun awaitPointerEvent(pass: PointerEventPass): PointerInput.Event

    fun sizeMillis(): Long

    fun timeoutMillis(): Long

    suspend fun <T> runWithin(timeoutMillis: Long, block: suspend PointerInputScope.() -> T): T

    suspend fun <T> runBounded(timeoutMillis: Long, block: suspend PointerInputScope.() -> T): T
}
