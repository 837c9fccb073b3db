/*
 * Measures the child at the incoming constraints, reports the child's own size, and places it at
 * an offset animated through the enter/exit transition. SlideOffsetLambda supplies the offset for
 * each state.
 */
package o

import androidx.compose.animation.EnterExitState

class SlideLayoutModifier(
    val transition: StateTransition<EnterExitState>.Transition<PackedOffset, OffsetVector>,
    val mode: ValueHolder<SlideConfig>,
    val exitMode: ValueHolder<SlideConfig>
) : BaseStream() {

    /**
     * Uses the enter config's spec for PreEnter to Visible and the exit config's spec for Visible
     * to PostExit; any other segment, or a null config, uses the default spec.
     */
    val transitionSpec: (StateTransition.Segment<EnterExitState>) -> AnimationSpec<PackedOffset> = {
        when {
            it.isTransition(EnterExitState.PreEnter, EnterExitState.Visible) ->
                mode.value?.animationSpec ?: AnimationDefaults.defaultSpec()

            it.isTransition(EnterExitState.Visible, EnterExitState.PostExit) ->
                exitMode.value?.animationSpec ?: AnimationDefaults.defaultSpec()

            else -> AnimationDefaults.defaultSpec()
        }
    }
    override fun measure(scope: MeasureTask, measurable: MeasureScope, constraints: Long
    ): LayoutResult {
        val measured = measurable.measure(constraints)
        // Width in the high 32 bits, height in the low 32 bits
        val maxSize = PackedSize((measured.width.toLong() shl 32) or (measured.height.toLong() and 0xFFFFFFFFL))
        return scope.layout(measured.width, measured.height, emptyMap()) {
            val offset = transition.animate(transitionSpec, SlideOffsetLambda(this@SlideLayoutModifier, maxSize))
            MeasuredItem.PlacementScope.placeAt(measured, offset.value, null)
        }
    }
}
