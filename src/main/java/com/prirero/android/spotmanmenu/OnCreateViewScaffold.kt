/*
 * Renders the scaffold body. It collects the view model's UI state, keeps one coroutine scope
 * across recompositions, and reacts to the first pending effect before drawing a themed dialog.
 * The dialog's content slot receives the fragment, that scope, an effects flow and the state. A
 * ReloadNavDoc effect reloads the fragment, and a NavigateEffect launches a navigation job with
 * the scaffold state. Whatever the type of that first effect, it is then passed to consumeEffect.
 */
package com.prirero.android.spotmanmenu

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import o.ComposableLambdas
import o.ComposeEffects
import o.Composer
import o.CoroutineScopeHolder
import o.EffectsFlow
import o.NavigateEffect
import o.ReloadNavDoc
import o.ScaffoldState
import o.Scope
import o.StateCollection
import o.ThemedDefaults
import o.ThemedDialogs

internal class OnCreateViewScaffold(
    private val fragment: SpotManMenuComposeFragment,
    private val scaffoldState: ScaffoldState,
) : Function3<Scope, Composer, Int, Unit> {
    override fun invoke(p1: Scope, p2: Composer, p3: Int) {
        // When the masked bits equal 16 and the composer is skipping, the body is skipped.
        if ((p3 and 0x51) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
            return
        }

        val vmState = StateCollection.collectAsState(fragment.viewModel.uiState, p2)
        val effectsFlow = EffectsFlow.create(p2)

        // Coroutine scope remembered across recompositions and bound to the composition
        p2.startReplaceableGroup(773894976)
        p2.startReplaceableGroup(-492369756)
        // The empty sentinel marks the first pass, so the scope is created and stored only once,
        // and later passes reuse the holder.
        var remembered = p2.rememberedValue()
        if (remembered === Composer.Companion.getEmpty()) {
            val compositionScope = ComposeEffects.createCoroutineScope(EmptyCoroutineContext, p2)
            val holder = CoroutineScopeHolder(compositionScope)
            p2.updateRememberedValue(holder)
            remembered = holder
        }
        p2.endReplaceableGroup()
        val launchScope = (remembered as CoroutineScopeHolder).coroutineScope
        p2.endReplaceableGroup()

        // Only the first effect is examined in a given pass.
        val effect = vmState.value.effects.firstOrNull()
        if (effect != null) {
            if (effect == ReloadNavDoc.INSTANCE) {
                fragment.reloadWithCurrentNavDoc()
            } else if (effect is NavigateEffect) {
                // The navigation job runs in the remembered scope because invoke is not a
                // suspending function.
                @Suppress("UNCHECKED_CAST")
                launchScope.launch(
                    block = OnCreateViewNavigateJob(scaffoldState, fragment, effect, null)
                        as suspend CoroutineScope.() -> Unit,
                )
            }
            // Every handled effect is consumed so it is not replayed
            fragment.viewModel.consumeEffect(effect.value)
        }

        val themer = ThemedDialogs.rememberThemer(vmState.value.content, p2)
        ThemedDialogs.themedDialog(
            themer,
            OnCreateViewCallback(fragment),
            null,
            false,
            0.0f,
            null,
            null,
            ThemedDefaults.containerColor(),
            false,
            ComposableLambdas.composableLambda(
                p2,
                2083057028,
                OnCreateViewContentSlot(fragment, launchScope, effectsFlow, vmState),
            ),
            p2,
            817889280,
            380,
        )
    }
}
