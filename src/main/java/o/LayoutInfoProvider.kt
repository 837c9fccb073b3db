/*
 * Read-only view that exposes an active flag, a ButtonPressState and the current LayoutDirection.
 */
package o

import androidx.compose.ui.unit.LayoutDirection

interface LayoutInfoProvider {

    fun isActive(): Boolean

    fun buttonPressState(): ButtonPressState

    fun layoutDirection(): LayoutDirection
}
