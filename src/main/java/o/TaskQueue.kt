/*
 * Holds a FIFO queue of Runnables that runs only when stopped or disabled, plus a function that
 * emits an avatar box. drain() takes tasks from the head and runs each while isStopped is true or
 * enabled is false. flush() sets isStopped and then drains, so it lets tasks run even while
 * enabled stays true. avatarWithUserInitials records which parameters changed and skips when none
 * did. Otherwise it emits a sized, optionally clickable box that draws the source image, the given
 * painter, or both, and then registers itself to rerun on recomposition.
 */
package o

import androidx.compose.ui.unit.LayoutDirection
import java.util.ArrayDeque
import java.util.Queue
import kotlin.jvm.internal.Intrinsics

class TaskQueue {

    /**
     * The loop rechecks isNotEmpty before every task, so tasks offered while a drain is running
     * are run by that same loop.
     */
    @JvmField
    val queue: Queue<Runnable> = ArrayDeque()
    /**
     * True only while drain() is running, so a task that calls drain() again returns at once
     * instead of nesting.
     */
    private var isDraining: Boolean = false
    /**
     * Once true, drain() runs tasks whatever enabled says; flush() sets it and this class never
     * clears it.
     */
    @JvmField
    var isStopped: Boolean = false
    /**
     * While this is true and isStopped is false, drain() leaves every task queued.
     */
    @JvmField
    var enabled = true

    /**
     * The run condition is checked before each task, so a task that sets enabled back to true
     * while isStopped is false stops the loop and leaves the rest queued.
     */
    fun drain() {
        if (isDraining) {  // re-entrancy guard
            return
        }
        try {
            isDraining = true
            while (queue.isNotEmpty() && (isStopped || !enabled)) {
                queue.poll()
                    ?.run()  //poll > remove head & return, no exception when empty
            }
        } finally {
            // Reset in finally so a task that throws cannot block later drains; the exception
            // propagates and the tasks after it stay queued.
            isDraining = false
        }
    }

    fun flush() {
        isStopped = true
        drain()
    }

    companion object {

        /**
         * Bits of defaults mark the parameters the caller left out: 1 size, 2 painter, 4 source, 8
         * modifier, 0x10 useSource, 0x20 onClick. Each start call below is paired with an end call
         * in reverse order, and dropping or reordering one unbalances the composer's group stack.
         */
        @JvmStatic
        fun avatarWithUserInitials(
            size: Float,
            painter: AvatarPainter?,
            source: String,
            modifier: UiModifier?,
            useSource: Boolean,
            onClick: (() -> Unit)?,
            parentComposer: UiComposer,
            changed: Int,
            defaults: Int
        ) {
            val composer = parentComposer.startRestartGroup(892556146)
            // per-parameter change flags, taken from the caller or computed here
            var dirty: Int
            // Slot n of dirty sits at bits 3n+1 to 3n+3 and holds 2 for unchanged, 4 for changed
            // or 6 for defaulted, shifted left by 3n. If the caller already filled the slot in
            // changed, its bits are kept.
            if ((defaults and 1) != 0) {
                dirty = changed or 6
            } else if ((changed and 0xe) == 0) {
                dirty = (if (composer.changedFloat(size)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            // Only the default flag is noted here; the default value itself is put in after the
            // skip check.
            val painterDefault = defaults and 2
            var resolvedPainter = painter
            if (painterDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x70) == 0) {
                dirty = dirty or if (composer.changed(painter)) 32 else 16
            }
            if ((defaults and 4) != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x380) == 0) {
                dirty = dirty or if (composer.changed(source)) 256 else 128
            }
            val modifierDefault = defaults and 8
            var resolvedModifier = modifier
            if (modifierDefault != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0x1c00) == 0) {
                dirty = dirty or if (composer.changed(modifier)) 2048 else 1024
            }
            if ((defaults and 0x10) != 0) {
                dirty = dirty or 0x6000
            } else if ((0xe000 and changed) == 0) {
                dirty = dirty or if (composer.changedBoolean(useSource)) 16384 else 8192
            }
            val onClickDefault = defaults and 0x20
            var resolvedOnClick = onClick
            if (onClickDefault != 0) {
                dirty = dirty or 0x30000
            } else if ((0x70000 and changed) == 0) {
                dirty = dirty or if (composer.changed(onClick)) 131072 else 65536
            }
            // Skips only when bit 0 is clear and every slot reads as unchanged or defaulted. With
            // all six unchanged, dirty is 2+16+128+1024+8192+65536 = 74898, which matches. A
            // changed slot lacks its 2 bit, so it forces a full run.
            if ((dirty and 0x5b6db) == 74898 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                // Defaulted parameters become no painter, an empty modifier and no click handler.
                var clickModifier: UiModifier? = null
                if (painterDefault != 0) {
                    resolvedPainter = null
                }
                if (modifierDefault != 0) {
                    resolvedModifier = UiModifier.EMPTY
                }
                if (onClickDefault != 0) {
                    resolvedOnClick = null
                }
                val tracer = ComposerTracing.tracer
                if (tracer != null && tracer.isTraceInProgress()) {
                    Intrinsics.checkNotNullParameter(
                        "com.prirero.android.compose.AvatarWithUserInitials (AvatarWithUserInitials.kt:17)",
                        ""
                    )
                }
                // The box size comes from size alone; the caller's modifier is applied to the
                // images inside the box.
                val sizedModifier = ModifierSizing.size(UiModifier.EMPTY, size)
                composer.startReplaceableGroup(-816777992)
                val clickHandler = resolvedOnClick
                // The handler is wrapped in a remembered lambda that is rebuilt only when the
                // handler instance changes or nothing is stored yet.
                if (clickHandler != null) {
                    val clickBase = UiModifier.EMPTY
                    composer.startReplaceableGroup(1157296644)
                    val handlerChanged = composer.changed(clickHandler)
                    var clickAction: Any? = composer.rememberedValue()
                    if (handlerChanged || clickAction === UiComposer.Companion.empty()) {
                        clickAction = { clickHandler() }
                        composer.updateRememberedValue(clickAction)
                    }
                    composer.endReplaceableGroup()
                    @Suppress("UNCHECKED_CAST")
                    clickModifier = ModifierClicks.clickable(clickBase, false, null, null, clickAction as () -> Unit, 7)
                }
                composer.endReplaceableGroup()
                // Without a handler the box gets only the size modifier.
                val boxModifier = sizedModifier.then(clickModifier ?: UiModifier.EMPTY)
                composer.startReplaceableGroup(733328855)
                // Children are aligned to the top-start corner, so the source image and the
                // painter image overlap.
                val measurePolicy = BoxLayout.rememberBoxMeasurePolicy(UiAlignment.Companion.topStart(), false, composer, 0)
                composer.startReplaceableGroup(-1323940314)
                val density = composer.consume(UiLocals.localDensity()) as ScreenDensity
                val layoutDirection = composer.consume(UiLocals.localLayoutDirection()) as LayoutDirection
                val viewConfiguration = composer.consume(UiLocals.localViewConfiguration()) as TouchConfiguration
                val nodeFactory = UiNode.Companion.factory()
                val materializer = LayoutMaterializer.materializerOf(boxModifier)
                // The node may only be emitted into a UiApplier; any other applier throws.
                if (composer.getApplier() !is UiApplier) {
                    throw IllegalStateException("Invalid applier")
                }
                composer.startReusableNode()
                // A new node is created when inserting; otherwise the existing node is reused and
                // only its properties are set again.
                if (composer.isInserting()) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                // The node gets the measure policy and the density, layout direction and view
                // configuration read from the composition locals.
                NodeProperties.set(composer, measurePolicy, UiNode.Companion.setMeasurePolicy())
                NodeProperties.set(composer, density, UiNode.Companion.setDensity())
                NodeProperties.set(composer, layoutDirection, UiNode.Companion.setLayoutDirection())
                NodeProperties.set(composer, viewConfiguration, UiNode.Companion.setViewConfiguration())
                composer.enableReusing()
                materializer.invoke(NodeUpdater<UiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-2137368960)
                composer.startReplaceableGroup(-2095577119)
                // The source image is drawn before the painter, so a supplied painter draws over
                // it.
                if (useSource) {
                    val request = AvatarRequestFactory.instance.create(source)
                    composer.startReplaceableGroup(1998134191)
                    val sourcePainter = AvatarPainters.rememberPainter(request, composer)
                    composer.endReplaceableGroup()
                    // Needs a non-null modifier: an explicit null throws here, while a defaulted
                    // one has already become UiModifier.EMPTY.
                    ImageContent.image(
                        sourcePainter as UiPainter,
                        null, ModifierSizing.fillMaxSize(resolvedModifier!!), null, null,
                        0.0f, null, composer, 48, 120
                    )
                }
                composer.endReplaceableGroup()
                val shownPainter = resolvedPainter
                if (shownPainter != null) {
                    composer.startReplaceableGroup(1157296644)
                    val painterChanged = composer.changed(shownPainter)
                    // A remembered flag that is reset to false when the painter instance changes
                    // and set to false on first use; this function only ever stores false in it.
                    var loaded: Any? = composer.rememberedValue()
                    if (!painterChanged) {
                        if (loaded === UiComposer.Companion.empty()) {
                            loaded = false
                            composer.updateRememberedValue(loaded)
                        }
                    } else {
                        loaded = false
                        composer.updateRememberedValue(loaded)
                    }
                    composer.endReplaceableGroup()
                    val loadedValue = loaded as Boolean
                    ImageContent.image(
                        shownPainter as UiPainter,
                        null, ModifierSizing.fillMaxSize(resolvedModifier!!), null, null,
                        0.0f, null, composer, 48, 120
                    )
                    val state = (shownPainter.loadState as SizeMode).current() as AvatarPainter.LoadState
                    // Since loaded is only ever false here, reloadState is read only when the
                    // painter reports Loaded and useSource is false.
                    if ((if (state !is AvatarPainter.LoadState.Loaded) loadedValue else true) && !useSource) {
                        (shownPainter.reloadState as SizeMode).current()
                    }
                }
                // Closes the groups and the node opened above, in reverse order.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            val scope = composer.endRestartGroup()
            // The rerun passes the values already resolved and ORs 1 into changed, setting bit 0
            // so that the skip check fails and the body runs in full.
            if (scope != null) {
                // runs this function again when the scope recomposes
                scope.updateScope { nextComposer: UiComposer, _: Int ->
                    avatarWithUserInitials(
                        size, resolvedPainter, source, resolvedModifier,
                        useSource, resolvedOnClick, nextComposer, changed or 1, defaults
                    )
                }
            }
        }
    }
}
