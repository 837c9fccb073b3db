/*
 * Builds a rounded, padded row that holds a check icon, an 8 dp gap and a status message picked
 * from the poll state. The row node is composed by hand. Groups are opened, a node is created or
 * reused, then the measure policy and environment values are written and the modifier is
 * materialized. Finally the children are emitted and every group is closed in reverse order.
 */
package o

import kotlin.jvm.internal.Intrinsics

/** Row with a check icon and the poll loading text. */
class ShowPollContentLambda(
    private val pollState: PollState,
    private val strings: StringResolver
) : (CardContentScope, NodeComposer, Int) -> Unit {
    override fun invoke(lambda: CardContentScope, composer: NodeComposer, changed: Int) {
        val tracer = ComposerHolder.tracer
        if (tracer != null && tracer.isTraceInProgress()) {
            Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.showPoll.<anonymous>.<anonymous> (Polling.kt:258)", "")
        }
        // Trace: loading true with resultsReady false picks "loading_results_live". Any other
        // case, including loading false, picks the plain "loading" key.
        val text = if (pollState.loading && !pollState.resultsReady) strings.resolve("live-stream.polling.loading_results_live") else strings.resolve("live-stream.polling.loading")
        // The modifier widens the row to full width and adds side padding. It then sets a 44 dp
        // default minimum size and paints the rounded 8 dp background. The 8 dp padding comes
        // last, so it sits inside the background.
        val modifier = Paddings.paddingAll(
            Backgrounds.background(
                Sizing.defaultMinSize(
                    Paddings.paddingSides(Sizing.fillMaxWidth(UiModifier.EMPTY), 0.0f, Dimensions.dp(16.0f), 0.0f, 0.0f, 13),
                    0.0f, Dimensions.dp(44.0f), 1
                ),
                ComposeHelpers.colorResource(2131099800, composer),
                CornerShapes.rounded(Dimensions.dp(8.0f))
            ),
            Dimensions.dp(8.0f)
        )
        val verticalAlignment = Alignments.Presets.centerVertically()
        composer.startReplaceableGroup(693286680)
        val measurePolicy = RowLayouts.measurePolicy(Arrangements.start(), verticalAlignment, composer, 48)
        composer.startReplaceableGroup(-1323940314)
        val density = composer.consume(Locals.density())
        val layoutDirection = composer.consume(Locals.layoutDirection())
        val viewConfiguration = composer.consume(Locals.viewConfiguration())
        val factory = UiNodes.Setters.factory()
        val materializer = Layouts.materializerOf(modifier)
        // Only a UiApplier can attach this node; any other applier stops composition with an
        // exception.
        if (composer.getApplier() !is UiApplier<*>) {
            throw IllegalStateException("Invalid applier")
        }
        composer.startReusableNode()
        // On first insertion the node is built from the factory; on recomposition the existing
        // node is used instead.
        if (composer.isInserting()) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        Updaters.set(composer, measurePolicy, UiNodes.Setters.setMeasurePolicy())
        Updaters.set(composer, density, UiNodes.Setters.setDensity())
        Updaters.set(composer, layoutDirection, UiNodes.Setters.setLayoutDirection())
        Updaters.set(composer, viewConfiguration, UiNodes.Setters.setViewConfiguration())
        composer.enableReusing()
        // The modifier chain is applied to the node before its children are emitted.
        materializer.invoke(NodeUpdater(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        composer.startReplaceableGroup(-678309503)
        val painter = ComposeHelpers.painterResource(com.prirero.reraa17.R.drawable.ic_polling_correct, composer)
        // The content description is empty and the color argument is unspecified.
        IconComposables.icon(painter, "", null, ColorValue.unspecified(), composer, 3128, 4)
        ComposeHelpers.spacer(Sizing.width(UiModifier.EMPTY, Dimensions.dp(8.0f)), composer, 6)
        // Packed color 0xFF4A4A4A
        TextComposables.text(text, null, ColorValue.fromBits((4283058762L and 0xffffffffL) shl 32), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null, composer, 0, 0, 65530)
        // Closing order mirrors opening: the two child groups, then the node, then the row and
        // layout groups. Any mismatch would break the composer's group nesting.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
