/*
 * Gives the slide offset for each enter/exit state, computed from the measured size.
 */
package o

import androidx.compose.animation.EnterExitState

internal class SlideOffsetLambda(private val state: SlideLayoutModifier, private val value: PackedSize) : (EnterExitState) -> PackedOffset {

    override fun invoke(it: EnterExitState): PackedOffset {

        // A null config or offset function yields the origin, so that phase does not slide.
        val initialOffset = state.mode.value?.slideOffset?.invoke(value) ?: PackedOffset.Origin

        val targetOffset = state.exitMode.value?.slideOffset?.invoke(
            value
        ) ?: PackedOffset.Origin

        val finalOffset = when (it) {
            EnterExitState.PreEnter -> initialOffset
            EnterExitState.Visible -> PackedOffset.Origin
            EnterExitState.PostExit -> targetOffset
        }

        return finalOffset
    }
}
