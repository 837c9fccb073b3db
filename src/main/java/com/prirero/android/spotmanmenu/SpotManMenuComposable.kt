/*
 * Draws the spot manager menu screen and starts its background tasks, reading each field through
 * the fragment's state helper. A progress indicator is shown while loading, and the row list is
 * shown whenever data is present, so both can appear together. When syncing, a task remembered for
 * the list state is launched and a centred card with a spinner and a translated label is drawn
 * over the screen. Otherwise a second remembered task is launched and no overlay is drawn. Every
 * started group and node is closed in reverse order so the structure stays balanced on each path.
 */
package com.prirero.android.spotmanmenu

import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.spotmanmenu.rows.Row
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import o.Alignment
import o.Applier
import o.Arrangement
import o.BackgroundModifiers
import o.BoxMeasurePolicies
import o.Color
import o.ColumnMeasurePolicies
import o.ComposeUiNode
import o.Composer
import o.CompositionLocals
import o.Density
import o.Dp
import o.LayoutMaterializer
import o.ListState
import o.Modifier
import o.PaddingModifiers
import o.ProgressIndicators
import o.RoundedCorners
import o.ShadowModifiers
import o.SizeModifiers
import o.SkippableUpdater
import o.State
import o.Texts
import o.UiState
import o.Updater
import o.ViewConfiguration

/**
 * Two-argument composable body. The fragment supplies child composables, colours and translations,
 * the scope runs the launched tasks, and the list state both keys the remembered tasks and is
 * passed to them.
 */
internal class SpotManMenuComposable(
    private val fragment: SpotManMenuComposeFragment,
    private val scope: CoroutineScope,
    private val flow: ListState,
    private val uiState: State<UiState<List<Row>>>
) : Lambda<Any>(2), Function2<Any?, Any?, Any> {

    /**
     * Takes the composer and the change flags as untyped arguments, and returns Unit to satisfy
     * the Function2 signature.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        // Each composer call below goes through this cast reference, so the composer must be the
        // one driving the current composition.
        val locales = composerArg as Composer
        // Nothing changed since the last composition: skip this group
        if (((changedArg as Number).toInt() and 0xb) == 2 && locales.getSkipping()) {
            locales.skipToGroupEnd()
        } else {
            locales.startReplaceableGroup(1067400909)
            // The state is read again at each use rather than cached, so each check sees the
            // current value of the state object.
            if (SpotManMenuComposeFragmentOnCreateViewHolder.getUiState(uiState).isLoading) {
                fragment.CenteredProgressIndicator(locales, 8)
            }
            locales.endReplaceableGroup()
            val list = SpotManMenuComposeFragmentOnCreateViewHolder.getUiState(uiState).data
            // The group is opened even when the list is null. This keeps the group layout
            // identical whether or not the list is emitted.
            locales.startReplaceableGroup(1067401069)
            list?.let {
                fragment.SpotManList(
                    it,
                    flow,
                    SpotManMenuComposeFragmentOnCreateViewHolder.getUiState(uiState).onControlsChanged,
                    SpotManMenuComposeFragmentOnCreateViewHolder.getUiState(uiState).onSpotManIcon,
                    locales,
                    32776
                )
            }
            locales.endReplaceableGroup()

            if (SpotManMenuComposeFragmentOnCreateViewHolder.getUiState(uiState).isSyncing) {
                locales.startReplaceableGroup(1067401490)
                locales.startReplaceableGroup(1157296644)
                // This is true when the list state differs from the one stored at this slot, which
                // forces a fresh task below.
                val changed: Boolean = locales.changed(flow)
                var task: Any? = locales.rememberedValue()
                // The task is remembered per flow so it is created only once
                if (changed || task === Composer.Companion.getEmpty()) {
                    task = SpotManMenuComposeFragmentOnCreateViewLaunch(flow, null)
                    locales.updateRememberedValue(task)
                }
                locales.endReplaceableGroup()
                // The launch runs on every composition pass that reaches this branch. Remembering
                // only keeps the same task object across passes; it does not prevent relaunching.
                scope.launch(block = task as suspend CoroutineScope.() -> Unit)

                // Syncing overlay: a box holding a card with a spinner and a label
                val contentAlignment = Alignment.Companion.getCenter()
                val boxModifier = SizeModifiers.fillMaxSize(Modifier.Companion)
                locales.startReplaceableGroup(733328855)
                // The box centres its content, and the false argument is passed through unchanged
                // to the measure policy factory.
                val measurePolicy = BoxMeasurePolicies.rememberBoxMeasurePolicy(contentAlignment, false, locales)
                locales.startReplaceableGroup(-1323940314)
                val density = locales.consume(CompositionLocals.getLocalDensity()) as Density
                val layoutDirection = locales.consume(CompositionLocals.getLocalLayoutDirection()) as LayoutDirection
                val viewConfiguration = locales.consume(CompositionLocals.getLocalViewConfiguration()) as ViewConfiguration
                val function: () -> ComposeUiNode = ComposeUiNode.Companion.getConstructor()
                val materializer: (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit =
                    LayoutMaterializer.materializerOf(boxModifier)
                // A node can only be created or reused through an applier. Anything else stops
                // composition with an exception.
                if (locales.getApplier() !is Applier<*>) {
                    throw IllegalStateException("Invalid applier")
                }
                locales.startReusableNode()
                // On the first composition a new node is created. On later passes the node already
                // at this slot is reused.
                if (locales.getInserting()) {
                    locales.createNode(function)
                } else {
                    locales.useNode()
                }
                locales.disableReusing()
                // Measure policy, density, layout direction and view configuration are written
                // onto the node between the disable and enable reuse calls, so the node reflects
                // the current locals.
                Updater.set(locales, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy())
                Updater.set(locales, density, ComposeUiNode.Companion.getSetDensity())
                Updater.set(locales, layoutDirection, ComposeUiNode.Companion.getSetLayoutDirection())
                Updater.set(locales, viewConfiguration, ComposeUiNode.Companion.getSetViewConfiguration())
                locales.enableReusing()
                // Applies the full-size modifier to the box node after its properties are set.
                materializer.invoke(SkippableUpdater(locales), locales, 0)
                locales.startReplaceableGroup(2058660585)

                val arrangement = Arrangement.getCenter()
                val alignment = Alignment.Companion.getCenterHorizontally()
                // The card starts with an 8 dp shadow using the same 8 dp rounded shape as the
                // background, so the shadow and fill outlines match.
                val width = ShadowModifiers.shadow(
                    Modifier.Companion,
                    Dp.of(8.0f),
                    RoundedCorners.roundedCornerShape(Dp.of(8.0f)),
                    false,
                    0L,
                    0L,
                    24
                )
                // Any contrast appearance other than Default takes the helper's Background2
                // colour. The ARGB int is moved into the upper 32 bits of the packed colour; for
                // example 0xFF112233 becomes 0xFF11223300000000. Default appearance uses plain
                // white.
                val f: Long =
                    if (fragment.contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default) {
                        Color.fromValue(
                            (fragment.contrastModeHelper.getColor(ContrastModeColor.Background2).toULong() shl 32).toLong()
                        )
                    } else {
                        Color.Companion.getWhite()
                    }
                // The padding is applied after the background, so the 24 dp inset lies inside the
                // coloured card.
                val borderControlBackgroundSemantics =
                    PaddingModifiers.padding(
                        BackgroundModifiers.background(
                            width,
                            f,
                            RoundedCorners.roundedCornerShape(Dp.of(8.0f))
                        ),
                        Dp.of(24.0f)
                    )
                locales.startReplaceableGroup(-483455358)
                // The column centres its children on both axes, stacking the spinner above the
                // label.
                val columnMeasurePolicy = ColumnMeasurePolicies.columnMeasurePolicy(arrangement, alignment, locales)
                locales.startReplaceableGroup(-1323940314)
                val columnDensity = locales.consume(CompositionLocals.getLocalDensity()) as Density
                val columnLayoutDirection = locales.consume(CompositionLocals.getLocalLayoutDirection()) as LayoutDirection
                val columnViewConfiguration = locales.consume(CompositionLocals.getLocalViewConfiguration()) as ViewConfiguration
                val function2: () -> ComposeUiNode = ComposeUiNode.Companion.getConstructor()
                val materializer2: (SkippableUpdater<ComposeUiNode>, Composer, Int) -> Unit =
                    LayoutMaterializer.materializerOf(borderControlBackgroundSemantics)
                if (locales.getApplier() !is Applier<*>) {
                    throw IllegalStateException("Invalid applier")
                }
                locales.startReusableNode()
                if (locales.getInserting()) {
                    locales.createNode(function2)
                } else {
                    locales.useNode()
                }
                locales.disableReusing()
                Updater.set(locales, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy())
                Updater.set(locales, columnDensity, ComposeUiNode.Companion.getSetDensity())
                Updater.set(locales, columnLayoutDirection, ComposeUiNode.Companion.getSetLayoutDirection())
                Updater.set(locales, columnViewConfiguration, ComposeUiNode.Companion.getSetViewConfiguration())
                locales.enableReusing()
                materializer2.invoke(SkippableUpdater(locales), locales, 0)
                locales.startReplaceableGroup(2058660585)

                // The spinner colour comes from the theme's accent colour and is converted with
                // the same upper-32-bit shift as the card colour.
                val themeColor: Int = Themer.getAccentColor()
                ProgressIndicators.circularProgressIndicator(
                    null,
                    Color.fromValue((themeColor.toULong() shl 32).toLong()),
                    0.0f,
                    0L,
                    0,
                    locales,
                    0,
                    29
                )
                // The label text is looked up through the fragment's translation helper using the
                // sync.syncing key.
                val s = fragment.getTrHelper().translate("sync.syncing")
                // The label follows the same appearance rule as the card: Foreground1 from the
                // helper in any non-default appearance, black otherwise.
                val textColor: Long =
                    if (fragment.contrastModeHelper.appearance !== ContrastModeHelper.Appearance.Default) {
                        Color.fromValue(
                            (fragment.contrastModeHelper.getColor(ContrastModeColor.Foreground1).toULong() shl 32).toLong()
                        )
                    } else {
                        Color.Companion.getBlack()
                    }
                // The label gets 16 dp of padding on the second side argument, and every other
                // text option is left at its default.
                Texts.text(
                    s,
                    PaddingModifiers.paddingSides(Modifier.Companion, 0.0f, Dp.of(16.0f), 0.0f, 0.0f, 13),
                    textColor,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    locales,
                    48,
                    0,
                    131064
                )
                // From here, the groups and nodes close in exact reverse order: first the column
                // content, the column node and its two groups, then the box content, the box node
                // and its groups, and last the syncing branch group. A missing or extra end would
                // unbalance the composition.
                locales.endReplaceableGroup()
                locales.endNode()
                locales.endReplaceableGroup()
                locales.endReplaceableGroup()
                locales.endReplaceableGroup()
                locales.endNode()
                locales.endReplaceableGroup()
                locales.endReplaceableGroup()
                locales.endReplaceableGroup()
            } else {
                // The non-syncing path draws nothing. It only launches the second task, remembered
                // against the list state in the same way as the syncing task.
                locales.startReplaceableGroup(1067403769)
                locales.startReplaceableGroup(1157296644)
                val changed: Boolean = locales.changed(flow)
                var task: Any? = locales.rememberedValue()
                if (changed || task === Composer.Companion.getEmpty()) {
                    task = SpotManMenuComposeFragmentOnCreateViewLaunch2(flow, null)
                    locales.updateRememberedValue(task)
                }
                locales.endReplaceableGroup()
                // Like the syncing branch, this launch repeats on each pass that reaches it, while
                // the remembered task object is reused until the list state changes.
                scope.launch(block = task as suspend CoroutineScope.() -> Unit)
                locales.endReplaceableGroup()
            }
        }
        return Unit
    }
}
