/*
 * Describes a positioned node that reports its size and attachment, converts positions between
 * local, window and root space, and exposes its parent.
 */
package o

import androidx.compose.ui.geometry.Rect

interface ButtonPressState {

    fun size(): Long

    fun windowToLocal(update: Long): Long

    fun localToRoot(value: Long): Long

    fun localToWindow(state: Long): Long

    fun isAttached(): Boolean

    fun boundsOf(other: ButtonPressState, combined: Boolean): Rect

    fun positionOf(source: ButtonPressState, position: Long): Long

    fun parentState(): ButtonPressState?
}
