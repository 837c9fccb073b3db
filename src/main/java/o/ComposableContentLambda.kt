/*
 * Builds a modifier that applies a layer and then a remembered size-animation state, with all
 * composer calls inside nested groups. The coroutine scope is stored in the slot table once. The
 * animation state is recreated when that scope differs from the value seen in the last composition
 * or nothing is stored yet. The listener is reassigned on every call, so the latest one is always
 * used.
 */
package o

import kotlin.Unit
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.functions.Function2

class ComposableContentLambda(
    private val listener: Function2<DrawBehindInfo, DrawBehindInfo, Unit>?,
    private val animationSpec: MotionSpec<DrawBehindInfo>,
) : Function3<DefaultTextStyle, SlotComposer?, Int, DefaultTextStyle> {

    override fun invoke(modifier: DefaultTextStyle, composer: SlotComposer?, i: Int): DefaultTextStyle {
        // Each startGroup here is matched by an endGroup below in reverse order, and that nesting
        // must stay balanced.
        composer!!.startGroup(996776706)
        composer.startGroup(-723524056)
        composer.startGroup(-3687241)
        // One coroutine scope is kept per composition
        var holder = composer.rememberedValue()
        if (holder === SlotComposer.Companion.empty()) {
            val created = ScopeHolder(ScopeFactory.createScope(EmptyCoroutineContext, composer))
            composer.updateRememberedValue(created)
            holder = created
        }
        composer.endGroup()
        val coroutineScope = (holder as ScopeHolder).scope
        composer.endGroup()
        composer.startGroup(-3686930)
        // The animation state is rebuilt whenever the scope changes
        val scopeChanged = composer.changed(coroutineScope)
        var remembered = composer.rememberedValue()
        if (scopeChanged || remembered === SlotComposer.Companion.empty()) {
            remembered = SizeAnimationState(animationSpec as FiniteMotionSpec<DrawBehindInfo>, coroutineScope)
            composer.updateRememberedValue(remembered)
        }
        composer.endGroup()
        val state = remembered as SizeAnimationState
        // Assigned outside the remember branch so that a changed listener takes effect without
        // rebuilding the state.
        state.listener = listener
        val result = LayerModifiers.layer(
            modifier,
            0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0L, null, true, null, 0L, 0L, 61439
        ).then(state as DefaultTextStyle)
        composer.endGroup()
        return result
    }
}
