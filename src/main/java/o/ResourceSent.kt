/*
 * Composes a claps view inside a padded box and ties that view's live-stream subscriptions to an
 * Android lifecycle. clappingBox reads visibility, raise and overlay flags from a ClapsState,
 * picks a bottom padding, emits a box layout node and places clappingComposeView at an anchored
 * alignment inside it. It forwards its own change bits, shifted into the child's slots.
 * clappingComposeView creates the ClapsView once through view interop. It then registers a
 * lifecycle observer in a disposable effect: ON_RESUME sets up jobs, subscriptions and listeners
 * on the view, and ON_STOP tears them down. Both functions end by registering a restart scope that
 * calls the same function again with changed or 1.
 */
package o

import android.content.Context
import androidx.compose.ui.unit.LayoutDirection
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.launch

/**
 * Holds two strings; neither composable function in the companion reads first or second.
 */
class ResourceSent(@JvmField val first: String, @JvmField val second: String) {

    companion object {

        /**
         * Box that anchors the claps view, padded above the bottom bars given by [state].
         * [changed] and [defaults] are the composer's change and default-argument bit masks.
         */
        @JvmStatic
        fun clappingBox(
            modifier: UiModifier,
            state: ClapsState,
            liveStreamId: String,
            isLocalMode: Boolean,
            parentComposer: ComposerScope,
            changed: Int,
            defaults: Int
        ) {
            val composer = parentComposer.startRestartGroup(432241718)
            val defaultModifier = defaults and 1
            // Each parameter owns a three-bit slot in dirty: modifier at bits 1-3, state at 4-6,
            // liveStreamId at 7-9, isLocalMode at 10-12. When unchanged, all four give
            // 2|16|128|1024 = 1170; if liveStreamId differs it gives 256 instead of 128, the skip
            // mask keeps 1042, and the body runs.
            var dirty: Int
            var resolvedModifier: UiModifier
            if (defaultModifier != 0) {
                // A defaulted parameter gets both low bits of its slot, so it passes the skip test
                // as unchanged.
                dirty = changed or 6
                resolvedModifier = modifier
            } else if ((changed and 0xe) == 0) {
                resolvedModifier = modifier
                // A zero slot in changed means the caller did not know, so the stored value is
                // compared here.
                dirty = (if (composer.changed(modifier)) 4 else 2) or changed
            } else {
                resolvedModifier = modifier
                dirty = changed
            }
            if ((defaults and 2) != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.changed(state)) 32 else 16)
            }
            if ((defaults and 4) != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.changed(liveStreamId)) 256 else 128)
            }
            if ((defaults and 8) != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composer.changedFlag(isLocalMode)) 2048 else 1024)
            }
            // Nothing changed since the last composition: skip the body
            if ((dirty and 0x16db) == 1170 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                if (defaultModifier != 0) {
                    // The default modifier is resolved to EMPTY only when the body actually runs.
                    resolvedModifier = UiModifier.EMPTY as UiModifier
                }
                // When hidden, the restart scope is registered and the function returns before any
                // node is emitted, so the box and the claps view leave the composition.
                if (!((state.isVisible as StateValue).current() as Boolean)) {
                    val hiddenModifier = resolvedModifier
                    composer.endRestartGroup()?.updateScope { nextComposer: Any?, _: Any? ->
                        clappingBox(
                            hiddenModifier, state, liveStreamId, isLocalMode,
                            nextComposer as ComposerScope, changed or 1, defaults
                        )
                        Unit
                    }
                    return
                }
                // Raised wins over the overlays: raised gives 72dp; not raised with neither
                // overlay gives 12dp; not raised with either or both overlays gives 52dp.
                val bottomPadding = if ((state.isRaised as StateValue).current() as Boolean) {
                    Dimensions.dp(72.0f)
                } else if (!((state.hasPrimaryOverlay as StateValue).current() as Boolean) &&
                    !((state.hasSecondaryOverlay as StateValue).current() as Boolean)
                ) {
                    Dimensions.dp(12.0f)
                } else {
                    Dimensions.dp(52.0f)
                }
                // The chosen bottom padding and 8dp are passed alongside two zero values, so the
                // box clears the bottom bars.
                val paddedModifier = PaddingModifiers.padding(
                    resolvedModifier, 0.0f, 0.0f, Dimensions.dp(8.0f), bottomPadding, 3
                )
                // Four replaceable groups and one node are opened from here on and must close in
                // reverse order below, or the composer's group structure breaks.
                composer.startReplaceableGroup(733328855)
                val measurePolicy = BoxLayouts.rememberMeasurePolicy(
                    Alignments.Presets.defaultAlignment(), false, composer, 0
                )
                composer.startReplaceableGroup(-1323940314)
                val density = composer.consume(CompositionLocals.density() as LocalKey) as ScreenDensity
                val layoutDirection =
                    composer.consume(CompositionLocals.layoutDirection() as LocalKey) as LayoutDirection
                val viewSettings = composer.consume(CompositionLocals.viewSettings() as LocalKey) as ViewSettings
                val nodeFactory = UiNode.Setters.factory()
                val materializer = ModifierMaterializer.materializerOf(paddedModifier)
                // Only a NodeApplier can take this layout node; any other applier fails at once.
                if (composer.applier() !is NodeApplier) {
                    throw IllegalStateException("Invalid applier")
                }
                composer.startReusableNode()
                // On first insertion a fresh node is built from the factory; on recomposition the
                // existing node is reused.
                if (composer.isInserting()) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                // The density, direction, settings and measure policy are written to the node
                // while reusing is disabled.
                composer.disableReusing()
                NodeUpdates.set(composer, measurePolicy, UiNode.Setters.measurePolicySetter())
                NodeUpdates.set(composer, density, UiNode.Setters.densitySetter())
                NodeUpdates.set(composer, layoutDirection, UiNode.Setters.layoutDirectionSetter())
                NodeUpdates.set(composer, viewSettings, UiNode.Setters.viewSettingsSetter())
                composer.enableReusing()
                // Applies the padded modifier to the emitted node.
                materializer.invoke(NodeUpdater<UiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-2137368960)
                val boxScope = BoxScopes.instance as BoxScopeImpl
                val alignedModifier = boxScope.align(
                    UiModifier.EMPTY as UiModifier, Alignments.Presets.anchorAlignment()
                )
                val lifecycleOwner = composer.consume(LifecycleLocals.owner() as LocalKey) as LifecycleHost
                // Shifting by 3 moves liveStreamId's slot to bits 4-6 and isLocalMode's to bits
                // 7-9, which are the child's slots for those parameters. The child's modifier slot
                // stays zero, so it compares alignedModifier itself. 0x1000 sets the top bit of
                // the child's owner slot.
                val shiftedDirty = dirty shr 3
                clappingComposeView(
                    alignedModifier, liveStreamId, isLocalMode, lifecycleOwner, composer,
                    (shiftedDirty and 0x70) or 0x1000 or (shiftedDirty and 0x380), 0
                )
                // Closes the groups opened above, innermost first.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            // The restart lambda keeps the resolved modifier, but defaults is passed on unchanged,
            // so a defaulted modifier resolves to EMPTY again.
            val finalModifier = resolvedModifier
            composer.endRestartGroup()?.updateScope { nextComposer: Any?, _: Any? ->
                clappingBox(
                    finalModifier, state, liveStreamId, isLocalMode,
                    nextComposer as ComposerScope, changed or 1, defaults
                )
                Unit
            }
        }

        /**
         * Hosts a [ClapsView] and ties its live stream subscriptions to the lifecycle of [lifecycleOwner].
         */
        @JvmStatic
        fun clappingComposeView(
            modifier: UiModifier,
            liveStreamId: String,
            isLocalMode: Boolean,
            lifecycleOwner: LifecycleHost?,
            parentComposer: ComposerScope,
            changed: Int,
            defaults: Int
        ) {
            val composer = parentComposer.startRestartGroup(1229207385)
            var dirty: Int
            if ((defaults and 1) != 0) {
                dirty = changed or 6
            } else if ((changed and 0xe) == 0) {
                dirty = (if (composer.changed(modifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((defaults and 2) != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.changed(liveStreamId)) 32 else 16)
            }
            if ((defaults and 4) != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.changedFlag(isLocalMode)) 256 else 128)
            }
            // Skipping is possible only when the owner is defaulted: 0x400 then fills its slot.
            // For example, unchanged other slots give 2|16|128|1024 = 1170. With a caller-given
            // owner, the body always runs.
            val defaultOwner = defaults and 8
            val resolvedOwner: LifecycleHost?
            if (defaultOwner == 8 &&
                ((if (defaultOwner != 0) dirty or 0x400 else dirty) and 0x16db) == 1170 &&
                composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
                resolvedOwner = lifecycleOwner
            } else {
                // A defaulted owner becomes null, which leaves the view without any lifecycle
                // wiring.
                resolvedOwner = if (defaultOwner != 0) null else lifecycleOwner
                // Captured by both the factory and the observer; it stays null until the interop
                // factory creates the view.
                var clapsView: ClapsView? = null
                // The claps view is always 120dp square.
                val sizedModifier = SizeModifiers.size(modifier, Dimensions.dp(120.0f))
                // liveStreamId and isLocalMode are copied into the view only when it is created;
                // the update lambda is empty, so later values do not reach an existing view.
                ViewInterop.androidView(
                    { context: Context ->
                        val created = ClapsView(context)
                        created.liveStreamId = liveStreamId
                        created.isLocalMode = isLocalMode
                        clapsView = created
                        created
                    },
                    sizedModifier,
                    { _: ClapsView -> },
                    composer, 384, 0
                )
                // Without an owner, the observer is never registered and the view gets no
                // subscriptions.
                if (resolvedOwner != null) {
                    // The effect is keyed on the owner, so a different owner disposes the old
                    // registration before observing the new one.
                    Effects.disposableEffect(resolvedOwner, { _: EffectScopes.Scope ->
                        val observer = LifecycleEventHandler { _, event ->
                            when (event) {
                                Lifecycle.Event.ON_RESUME -> {
                                    val element = clapsView
                                    if (element != null) {
                                        // Any earlier realtime listener is dropped first, so
                                        // repeated resumes do not stack subscriptions.
                                        element.interactionsListener?.let {
                                            AppServices.realtime().unsubscribe(it)
                                        }
                                        val streamId = element.liveStreamId
                                        // Without a stream id, only the old listener is removed
                                        // and a warning is logged; no jobs start.
                                        if (streamId != null) {
                                            if (!element.isLocalMode) {
                                                AppServices.scope.launch(block = ClapsRemoteStartTask(element, null))
                                            }
                                            // The previous claps job is cancelled before a new one
                                            // is launched, leaving at most one running.
                                            element.clapsJob?.cancel()
                                            element.clapsJob =
                                                AppServices.scope.launch(block = ClapsResumeTask(element, null))
                                            if (!element.isLocalMode) {
                                                // For stream id abc this gives the cache key
                                                // cv_interactions_abc and the channel
                                                // liveStream/abc/interactions.
                                                val cacheKey = String.format("cv_interactions_%s", streamId)
                                                val channelPath = String.format("liveStream/%s/interactions", streamId)
                                                val listener = ClapsView.InteractionsListener(element, cacheKey, channelPath)
                                                element.interactionsListener = listener
                                                AppServices.realtime().subscribe(listener)
                                            }
                                            // In local mode, claps come from the in-app event bus
                                            // instead; the old bus listener is swapped for a new
                                            // one.
                                            if (element.isLocalMode) {
                                                element.clapListener?.let {
                                                    ClapEvents.bus().listeners.remove(it)
                                                }
                                                val listener = ClapsView.LocalClapListener(element)
                                                element.clapListener = listener
                                                ClapEvents.bus().listeners.add(listener)
                                            }
                                        } else {
                                            AppLog.warn("No live stream id set")
                                        }
                                    }
                                }
                                Lifecycle.Event.ON_STOP -> {
                                    val element = clapsView
                                    if (element != null) {
                                        // Undoes what ON_RESUME set up. The listener fields keep
                                        // their old values, and the next resume removes them again
                                        // before subscribing.
                                        element.interactionsListener?.let {
                                            AppServices.realtime().unsubscribe(it)
                                        }
                                        element.clapListener?.let {
                                            ClapEvents.bus().listeners.remove(it)
                                        }
                                        element.clapsJob?.cancel()
                                        element.clapsJob = null
                                        // Clears every pending callback on the view's handler
                                        // before dropping it.
                                        element.handler?.removeCallbacksAndMessages(null)
                                        element.handler = null
                                        // A stop task is launched on the shared scope after the
                                        // local teardown.
                                        AppServices.scope.launch(block = ClapsStopTask(element, null))
                                    }
                                }
                                else -> {}
                            }
                        }
                        // The observer is added to the owner's lifecycle, and observerDisposal is
                        // the first thing disposed below.
                        resolvedOwner.lifecycle.addObserver(observer as LifecycleWatcher)
                        val observerDisposal = LifecycleObserverDisposal(resolvedOwner, observer) as EffectDisposal
                        // Leaving composition while still started brings no ON_STOP, so what
                        // ON_RESUME set up is released here as well; re-entering adds the observer
                        // again, and a resumed owner replays ON_RESUME to it.
                        object : EffectDisposal {
                            override fun dispose() {
                                observerDisposal.dispose()
                                // A synthetic ON_STOP is sent only while the owner is at least
                                // STARTED, so a stopped owner is not torn down twice.
                                if (resolvedOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                                    observer.onStateChanged(resolvedOwner, Lifecycle.Event.ON_STOP)
                                }
                            }
                        }
                    }, composer, 8)
                }
            }
            // The restart passes resolvedOwner; while defaults holds bit 8, the body resolves it
            // to null again.
            composer.endRestartGroup()?.updateScope { nextComposer: Any?, _: Any? ->
                clappingComposeView(
                    modifier, liveStreamId, isLocalMode, resolvedOwner,
                    nextComposer as ComposerScope, changed or 1, defaults
                )
                Unit
            }
        }
    }
}
