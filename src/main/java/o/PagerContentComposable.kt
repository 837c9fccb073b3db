/*
 * Renders one pager label inside a box layout node. It reads density, layout direction and view
 * configuration from composition locals, creates or reuses the node, and pushes those values and
 * the measure policy into it. It then draws the formatted page value as text, coloured according
 * to the placeholder and highlighted flags. When the page is not highlighted but has a badge, a
 * small 8dp shaped box is aligned in the box scope, and its background alpha follows a reversing
 * repeat animation. Composer groups opened on entry are closed in reverse order at the end, and
 * the whole body is skipped when the composer allows it.
 */
package o

import androidx.compose.animation.core.RepeatMode
import androidx.compose.ui.unit.LayoutDirection

internal class PagerContentComposable(
    private val formatter: PagerLabelFormatter,
    private val page: PagerPage,
    private val placeholder: Boolean,
    private val highlighted: Boolean,
    private val config: PagerConfig,
) : (`IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit {
    override fun invoke(composer: `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, flags: Int) {
        // The body runs unless the flag bits masked by 11 equal 2 and the composer reports
        // skipping. For example, flags 2 gives 2 and 11 = 2, so a skipping composer jumps to the
        // else branch, while flags 0 always runs the body.
        if (((flags and 11) != 2) || (!composer.isSkipping())) {
            composer.startGroup(733328855)
            val localModifier: ComposeModifier = ComposeModifier.Empty
            val measurePolicy: PlatformThemeState = BoxLayout.rememberMeasurePolicy(
                TextStyleProvider.contentAlignment(),
                false,
                composer,
                0,
            )
            composer.startGroup(-1323940314)
            val density: AnimationSpec = composer.consume(CompositionLocals.density()) as AnimationSpec
            val layoutDirection: LayoutDirection = composer.consume(CompositionLocals.layoutDirection()) as LayoutDirection
            val viewConfiguration: PointerInfo = composer.consume(CompositionLocals.viewConfiguration()) as PointerInfo
            val nodeFactory: () -> ProgressIndicatorSpec = ProgressIndicatorSpec.nodeFactory()
            val materializer: (MinSizeInspector<ProgressIndicatorSpec>, `IntrinsicMeasureBlocks$VerticalMaxHeight$1`, Int) -> Unit =
                ThemeContentBuilder.materializer(localModifier)
            // Any applier that is not a NodeApplier makes this throw before any node is started.
            if (composer.applier() !is NodeApplier) {
                throw IllegalStateException("Invalid applier")
            }
            // Create or reuse the layout node, then push the current layout values into it
            composer.startReusableNode()
            // On first insertion a new node comes from the factory. On later runs the existing
            // node is reused, and the setters below update it.
            if (composer.isInserting()) composer.createNode(nodeFactory) else composer.useNode()
            composer.disableReusing()
            FirstLayoutWaiter.set(
                composer,
                measurePolicy,
                ProgressIndicatorSpec.measurePolicySetter(),
            )
            FirstLayoutWaiter.set(
                composer,
                density,
                ProgressIndicatorSpec.densitySetter(),
            )
            FirstLayoutWaiter.set(
                composer,
                layoutDirection,
                ProgressIndicatorSpec.layoutDirectionSetter(),
            )
            FirstLayoutWaiter.set(
                composer,
                viewConfiguration,
                ProgressIndicatorSpec.viewConfigurationSetter(),
            )
            composer.enableReusing()
            materializer.invoke(MinSizeInspector(composer), composer, 0)
            composer.startGroup(2058660585)
            composer.startGroup(-2137368960)
            val boxScope: BoxContentScope = BoxContentScopeInstance.INSTANCE
            val textModifier: ComposeModifier = PaddingModifiers.padding(
                ComposeModifier.Empty,
                ComposedModifierResult.dp(8.0F),
                ComposedModifierResult.dp(0.0F),
            )
            // For the colour, placeholder takes priority. Otherwise a highlighted page uses the
            // config colour, and any other case falls back to the fixed colour.
            val label: String = formatter.format(page.value)
            // The fallback colour is given as ARGB and moved into the upper 32 bits
            val textColor: Long = if (placeholder) ColorConverter.defaultColor() else if (highlighted) config.color else ColorConverter.fromBits(
                (4286414978uL and 0xffffffffuL) shl 32,
            )
            TextComposable.text(label, textModifier, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 48, 0, 65528)
            val transition: TextAnimating = DpConverter.rememberTransition(composer)
            val repeatSpec = MeasureSpecProvider.repeating(
                MeasureSpecProvider.timed(1500, 0, EasingCurves.defaultCurve(), 2),
                RepeatMode.Reverse,
                0L,
                4,
            )
            // The alpha animation is set up on every run, even when no badge is drawn, and it is
            // read only for the badge background.
            val animatedAlpha = DpConverter.animateTo(
                transition,
                1.0F,
                repeatSpec,
                composer,
            )
            // The badge appears only for a non-highlighted page whose hasBadge is true, so a
            // highlighted page never shows it.
            if ((!highlighted) && page.hasBadge) {
                val badgeBase: ComposeModifier = ComposeModifier.Empty
                val alignedModifier: ComposeModifier = boxScope.align(
                    badgeBase,
                    TextStyleProvider.badgeAlignment(),
                )
                val sizedModifier: ComposeModifier = OffsetVectorConverter.size(
                    alignedModifier,
                    ComposedModifierResult.dp(8.0F),
                )
                val badgeShape = ShapeSource.shape()
                val layeredModifier: ComposeModifier = LayerModifiers.graphicsLayer(
                    sizedModifier,
                    0.0F,
                    0.0F,
                    0.0F,
                    0.0F,
                    0.0F,
                    0L,
                    badgeShape,
                    true,
                    null,
                    0L,
                    0L,
                    59391,
                )
                val badgeModifier = DelayedReset.background(
                    layeredModifier,
                    ColorConverter.withAlpha(
                        ColorConverter.badgeColor(),
                        animatedAlpha.value(),
                    ),
                    PressGestureModifier.shape(),
                )
                BoxLayout.box(badgeModifier, composer, 0)
            }
            // This closes the two content groups, then the node, then the two outer groups,
            // mirroring the opening order, because each end must match its start.
            composer.endGroup()
            composer.endGroup()
            composer.endNode()
            composer.endGroup()
            composer.endGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
