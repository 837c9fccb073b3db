/*
 * Holds a mutable size state for an enter/exit transition, starting at PackedSize.zero().
 */
package app

import androidx.compose.animation.EnterExitState

class TransitionSizeHolder(transition: StateTransition<EnterExitState>) : ItemData {

    val sizeState: MutableValue<PackedSize> = StateFunctions.mutableValueOf(PackedSize.zero(), null)
}
