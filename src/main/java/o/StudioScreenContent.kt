/*
 * Builds the body of a studio screen for a runtime composer. A full-size column holds the video
 * section, then a bottom panel that takes the height left below it. After the column come an
 * optional overlay aligned in the enclosing box, a back icon button and an optional viewer-count
 * badge. Flags read from screenState's value holders choose the video size, whether the overlay
 * shows and where it sits, while uiState supplies the content and the stored callbacks pass
 * through unchanged. Every startReplaceableGroup and startReusableNode call is closed in reverse
 * order, so the composer's group structure stays balanced on every path.
 */
package o

import android.net.Uri
import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.reraa17.R
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/**
 * Captured state for one composable lambda of arity two (composer, flags). changed and changed1
 * are the caller's change flags, which invoke shifts and masks into the flag arguments of each
 * child render call.
 */
internal class StudioScreenContent(
    private val screenState: StudioScreenState,
    private val uiState: StudioViewModel.UiState,
    private val boxScope: BoxLayoutScope,
    private val changed: Int,
    private val onBack: () -> Unit,
    private val overlayItems: List<OverlayItem>?,
    private val onExpandedChange: (Boolean) -> Unit,
    private val onPlay: () -> Unit,
    private val onPause: () -> Unit,
    private val onRetry: () -> Unit,
    private val onClose: () -> Unit,
    private val onInputChange: (String) -> Unit,
    private val changed1: Int,
    private val handler: StudioHandler,
    private val onSettingChange: (String, Boolean) -> Unit,
    private val onSendMessage: (String) -> Unit,
    private val onDeleteMessage: (String) -> Unit,
    private val onOpenLink: (Uri) -> Unit,
    private val onShare: (String) -> Unit,
    private val onCopy: (String) -> Unit,
    private val onEnd: () -> Unit,
    private val entries: List<StudioEntry>,
    private val translator: Translator
) : Lambda<Unit>(2), (RuntimeComposer, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: RuntimeComposer, flags: Int) {
        // When the masked flags equal 2 and the composer reports skipping, nothing is emitted and
        // the group's earlier output is kept.
        if ((flags and 0xb) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val tracer = TraceState.tracer
            // The trace check runs only while a tracer exists and is tracing, so it adds no cost
            // otherwise.
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter(
                    "com.example.android.ui.livestream.compose.StudioScreen.<anonymous>.<anonymous>.<anonymous> (StudioScreen.kt:102)",
                    ""
                )
            }
            // The video keeps a 16:9 ratio unless one of the two screen flags is set
            val fillsScreen = (screenState.expanded as ValueHolder).getValue() as Boolean ||
                (screenState.landscape as ValueHolder).getValue() as Boolean
            val columnModifier = SizeModifiers.fillMaxSize(ModifierChain.EMPTY as ModifierChain)

            // Column layout
            composer.startReplaceableGroup(-483455358)
            // The column stacks children from the top with start alignment. This policy is stored
            // on the node below, together with the density, direction and view configuration read
            // from the composition locals.
            val columnPolicy = ColumnLayout.measurePolicy(LayoutArrangement.top(), BoxAlignment.Presets.start(), composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(UiLocals.density() as CompositionLocalKey) as ScreenDensity
            val layoutDirection = composer.consume(UiLocals.layoutDirection() as CompositionLocalKey) as LayoutDirection
            val viewConfiguration = composer.consume(UiLocals.viewConfiguration() as CompositionLocalKey) as ViewConfig
            val nodeFactory = UiNode.Factory.nodeConstructor()
            val materializer = ModifierMaterializer.materializerOf(columnModifier)
            // Nodes can only be emitted through a NodeApplier; any other applier aborts
            // composition here.
            if (composer.getApplier() !is NodeApplier) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            // On the first composition a new layout node is created. On later passes the node
            // already at this position is reused.
            if (composer.isInserting()) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Reusing is switched off while the four node properties are written and switched back
            // on afterwards.
            composer.disableReusing()
            Intrinsics.checkNotNullParameter(composer, "")
            NodeUpdater.set(composer, columnPolicy, UiNode.Factory.setMeasurePolicy())
            NodeUpdater.set(composer, density, UiNode.Factory.setDensity())
            NodeUpdater.set(composer, layoutDirection, UiNode.Factory.setLayoutDirection())
            NodeUpdater.set(composer, viewConfiguration, UiNode.Factory.setViewConfiguration())
            composer.enableReusing()
            Intrinsics.checkNotNullParameter(composer, "")
            // Applies the column's fill-size modifier to the node just created or reused.
            materializer.invoke(SkippableNodeUpdater<UiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)
            val columnScope = ColumnLayoutScopeImpl.INSTANCE as ColumnLayoutScope
            // Filling the width with a fixed ratio derives the video height from the width. For
            // example, 1080 px wide gives about 610 px tall (1080 / 1.77).
            val videoModifier = if (fillsScreen) {
                SizeModifiers.fillMaxSize(ModifierChain.EMPTY as ModifierChain)
            } else {
                AspectRatioModifiers.aspectRatio(SizeModifiers.fillMaxWidth(ModifierChain.EMPTY as ModifierChain), 1.77f)
            }
            // Changed flags of the parent are forwarded to the child composables
            val shifted = changed1 shl 12
            // The last argument combines shifted and masked bits of changed and changed1 with the
            // constant 0x40. If the parameter order changes, these masks must change with it.
            StudioVideoSection.render(
                videoModifier, uiState, screenState, onExpandedChange, onPlay, onPause, onRetry, onClose,
                onInputChange, composer,
                (shifted and 0x380000) or (changed and 0x380) or 0x40 or ((changed shr 18) and 0x1c00) or
                    (shifted and 0xe000) or (shifted and 0x70000) or (0x1c00000 and (changed1 shr 3)) or
                    ((changed1 shl 3) and 0xe000000)
            )
            val controlsEnabled = uiState.controlsEnabled
            // A weight of 1 with fill set to true gives the panel the height left after the video.
            // For example, a 2000 px column with a 610 px video leaves 1390 px.
            val panelModifier = columnScope.weight(SizeModifiers.fillMaxWidth(ModifierChain.EMPTY as ModifierChain), 1.0f, true)
            val changedShl6 = changed shl 6
            val changed1Shr9 = changed1 shr 9
            // Two flag words are passed here, built from the caller's flags, and the trailing 0 is
            // a third flag argument.
            StudioBottomPanel.render(
                controlsEnabled, panelModifier, uiState.streamInfo, uiState.settings, uiState.state,
                uiState.canInteract, screenState, handler, onSettingChange, onSendMessage, onDeleteMessage,
                onOpenLink, onShare, onCopy, onInputChange, onEnd, entries, true, uiState.chatEnabled, composer,
                ((changed shl 12) and 0x380000) or 0x1200 or (changedShl6 and 0xe000000) or (changedShl6 and 0x70000000),
                0xe00000 or ((changed shr 24) and 0xe) or (changed1Shr9 and 0x70) or (changed1Shr9 and 0x380) or
                    (changed1Shr9 and 0x1c00) or (changed1Shr9 and 0xe000) or ((changed1 shl 6) and 0x70000),
                0
            )
            // These four group ends and endNode close, in reverse order, the groups opened for the
            // column and its content, plus the node started above.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()

            // The group wraps the conditional overlay, so the composer sees the same group whether
            // or not the overlay is emitted.
            composer.startReplaceableGroup(945119815)
            // The overlay shows when the screen is expanded, or when interaction is allowed, the
            // input text is empty and the input has no focus. Typing one character while not
            // expanded hides it.
            if ((screenState.expanded as ValueHolder).getValue() as Boolean ||
                (uiState.canInteract &&
                    ((screenState.inputText as ValueHolder).getValue() as String).length == 0 &&
                    !((screenState.inputFocused as ValueHolder).getValue() as Boolean))
            ) {
                // The overlay is bottom-centred only when alignBottom and expanded are both true.
                // In every other case it is centred.
                val overlayAlignment = if ((screenState.alignBottom as ValueHolder).getValue() as Boolean &&
                    (screenState.expanded as ValueHolder).getValue() as Boolean
                ) {
                    BoxAlignment.Presets.bottomCenter()
                } else {
                    BoxAlignment.Presets.center()
                }
                // The fourth argument is true only when the stream state equals PUBLISHED.
                StudioOverlay.render(
                    boxScope.align(ModifierChain.EMPTY as ModifierChain, overlayAlignment),
                    screenState, uiState.status, LiveStream.State.PUBLISHED == uiState.state, composer,
                    (changed shr 3) and 0x70, 0
                )
            }
            composer.endReplaceableGroup()

            // The back button is always emitted. Its content lambda is built with a fixed key and
            // the translator, and it calls onBack when pressed.
            IconButtonComposable.render(
                onBack, null, false, null,
                ComposeHelpers.composableLambda(composer, -189088844, StudioScreenButtonContent(translator))
                    as (RuntimeComposer, Int) -> Unit,
                composer, ((changed shr 15) and 0xe) or 0x6000, 14
            )

            // Viewer count badge
            val viewerStats = uiState.viewerStats
            // The badge appears only when viewer counts are enabled, overlayItems is null and
            // viewer stats exist.
            if (uiState.showViewerCount && overlayItems == null && viewerStats != null) {
                // The current viewer count is preferred, with the total count as the fallback. If
                // currentViewers is null and totalViewers is 42, the badge reads "42". If both are
                // null, it reads "0".
                val count: Number? = viewerStats.currentViewers ?: viewerStats.totalViewers
                val viewerCount = count?.toInt() ?: 0
                // The modifier order matters. The badge is aligned top-start, then padded 8 dp
                // outside the background, then drawn with the small theme shape, then padded 5 dp
                // inside the background.
                val badgeModifier = PaddingModifiers.padding(
                    BackgroundModifiers.background(
                        PaddingModifiers.padding(
                            boxScope.align(ModifierChain.EMPTY as ModifierChain, BoxAlignment.Presets.topStart()),
                            Dimensions.dp(8.0f)
                        ),
                        ColorValues.fromBits(1291845632L shl 32),
                        AppTheme.shapes(composer, 8).small as ShapeSpec
                    ),
                    Dimensions.dp(5.0f)
                )
                val verticalAlignment = BoxAlignment.Presets.centerVertically()

                // Row layout
                composer.startReplaceableGroup(693286680)
                // The row places icon and text from the start edge and centres them vertically.
                // The 48 passed here is a flag argument to the measure-policy call.
                val rowPolicy = RowLayout.measurePolicy(LayoutArrangement.start(), verticalAlignment, composer, 48)
                composer.startReplaceableGroup(-1323940314)
                val rowDensity = composer.consume(UiLocals.density() as CompositionLocalKey) as ScreenDensity
                val rowLayoutDirection = composer.consume(UiLocals.layoutDirection() as CompositionLocalKey) as LayoutDirection
                val rowViewConfiguration = composer.consume(UiLocals.viewConfiguration() as CompositionLocalKey) as ViewConfig
                val rowNodeFactory = UiNode.Factory.nodeConstructor()
                // The row node is built the same way as the column node above, but with the badge
                // modifier.
                val rowMaterializer = ModifierMaterializer.materializerOf(badgeModifier)
                if (composer.getApplier() !is NodeApplier) {
                    throw IllegalStateException("Invalid applier")
                }
                composer.startReusableNode()
                if (composer.isInserting()) {
                    composer.createNode(rowNodeFactory)
                } else {
                    composer.useNode()
                }
                composer.disableReusing()
                Intrinsics.checkNotNullParameter(composer, "")
                NodeUpdater.set(composer, rowPolicy, UiNode.Factory.setMeasurePolicy())
                NodeUpdater.set(composer, rowDensity, UiNode.Factory.setDensity())
                NodeUpdater.set(composer, rowLayoutDirection, UiNode.Factory.setLayoutDirection())
                NodeUpdater.set(composer, rowViewConfiguration, UiNode.Factory.setViewConfiguration())
                composer.enableReusing()
                Intrinsics.checkNotNullParameter(composer, "")
                rowMaterializer.invoke(SkippableNodeUpdater<UiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                composer.startReplaceableGroup(-678309503)
                val eyeIcon = ComposeHelpers.painterResource(R.drawable.ic_eye, composer)
                val description: String? = null
                // The eye icon is tinted white and has a null content description.
                Icons.icon(eyeIcon, description, null, ColorValues.white(), composer, 3080, 4)
                // Only the first of the four padding values is set, to 3 dp. The remaining three
                // are zero.
                val textModifier = PaddingModifiers.paddingWithDefaults(
                    ModifierChain.EMPTY as ModifierChain, Dimensions.dp(3.0f), 0.0f, 0.0f, 0.0f, 14
                )
                val textColor = ColorValues.white()
                // The text shows viewerCount as a decimal string in white. Every other style
                // argument is left at its default.
                TextComposables.text(
                    viewerCount.toString(), textModifier, textColor, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, null, null, composer, 432, 0, 65528
                )
                // These calls close the row's groups and node in reverse order of opening,
                // matching the column's closing sequence.
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
        }
    }
}
