/*
 * Builds the capture scaffold's main body as a composable lambda that takes insets, a composer and
 * change flags. invoke either skips when the composer allows it, or emits a full-size column node
 * painted with the theme background. It then picks one of three bodies from the capture UI state
 * and the tab list: a centered circular progress indicator while loading, the single tab's screen
 * rendered directly, or a shadowed tab strip above a pager with one page per tab. The pager state
 * drives the strip's selected index, and the bottom sheet's current value tells the single-tab
 * screen whether the sheet is expanded. An empty tab list leaves the column with nothing inside.
 */
package com.prirero.android.universalcapture.ui.container

import androidx.compose.material.BottomSheetValue
import androidx.compose.ui.unit.LayoutDirection

import com.google.mlkit.vision.documentscanner.GmsDocumentScanner
import com.prirero.android.universalcapture.ui.UniversalCaptureTab

import kotlinx.coroutines.CoroutineScope

import o.BackgroundModifiers
import o.BaseAudioDeviceBluetoothState
import o.BodyContent
import o.CaptureTabScreen
import o.CaptureUiState
import o.ColumnContentScope
import o.ColumnPolicies
import o.ComposableFunctionHolder
import o.ComposableLambdaFactory
import o.ComposeApplier
import o.ComposeStateHolder
import o.CompositionLocalKey
import o.CompositionLocalProviders
import o.CompositionLocalsRegistry
import o.ContentInsets
import o.ContextHolder
import o.LayoutArrangements
import o.LayoutModifiers
import o.NativeDocumentEditor
import o.ProgressIndicators
import o.ShadowModifiers
import o.ShapeFactory
import o.SheetScaffoldState
import o.SizeModifiers
import o.StateValue
import o.TabPagerState
import o.TabStrip
import o.ThemeColors
import o.TlsVersionCompanion
import o.TokenFilter
import o.TypeAliasExpansionReportStrategy
import o.UiComposer
import o.ULong
import o.ValueHolder
import o.ViewSettings

/**
 * Main content of the Universal Capture scaffold.
 *
 * Lays out a full-size column that shows a centered progress indicator while the UI state is loading,
 * the content of the only tab when there is a single tab, or a tab row above a pager otherwise.
 */
internal class UniversalCaptureContent(
    private val theme: TlsVersionCompanion,
    private val tabs: List<UniversalCaptureTab>,
    private val sheetState: SheetScaffoldState,
    private val onTabChanged: (String) -> Unit,
    private val onScanResult: (GmsDocumentScanner) -> Unit,
    private val sheetOffset: TabPagerState,
    private val offsetState: StateValue<CaptureUiState>,
    private val scope: CoroutineScope,
    private val fragment: UniversalCaptureFragment,
    private val showSheet: Boolean,
    private val bodyContent: BodyContent,
) : Function3<ContentInsets, UiComposer, Int, Unit> {
    override fun invoke(
        it: ContentInsets,
        composer: UiComposer,
        changed: Int,
    ) {
        // Marker used to leave the column early when there is nothing more to show.
        val marker = composer.marker()
        // Skips the whole body only when the change flags match the pattern checked here and the
        // composer reports it can skip; otherwise everything below is emitted again.
        if ((changed and 0x51) == 16 && composer.canSkip()) {
            composer.skipRest()
        } else {
            // Full-size modifier painted with the theme background on a rectangle shape; the
            // loading box below builds the same chain for itself.
            val modifierExt =
                BackgroundModifiers.withBackground(
                    SizeModifiers.fillMax(ULong.EMPTY as ULong),
                    theme.backgroundColor,
                    ShapeFactory.rectangle(),
                )

            // Fields are read into locals once, so every branch below sees the same values for
            // this pass; from here on these names shadow the properties.
            val tabs = tabs
            val sheetState = sheetState
            val theme = theme
            val onTabChanged = onTabChanged
            val sheetOffset = sheetOffset
            val scope = scope
            val fragment = fragment
            val showSheet = showSheet
            val bodyContent = bodyContent

            // Column node
            composer.startGroup(-483455358)
            // Children stack from the top and align to the start edge, and the column's measure
            // policy is built from these through the composer.
            val arrangement = LayoutArrangements.top()
            val columnPolicy = ColumnPolicies.measurePolicy(arrangement, ThemeColors.Defaults.start(), composer)
            composer.startGroup(-1323940314)
            // Density, layout direction and view settings are read from composition locals so the
            // new node lays out with the surrounding values; they are written onto the node
            // further down.
            val density = composer.consume(CompositionLocalsRegistry.localDensity() as CompositionLocalKey) as ContextHolder
            val layoutDirection = composer.consume(CompositionLocalsRegistry.localLayoutDirection() as CompositionLocalKey) as LayoutDirection
            val viewSettings = composer.consume(CompositionLocalsRegistry.localViewSettings() as CompositionLocalKey) as ViewSettings
            val factory = ComposeStateHolder.NodeOps.newNode()
            val materializer = ComposableFunctionHolder.contentMaterializer(modifierExt)
            // Node creation needs this applier type; any other applier makes composition fail with
            // IllegalStateException instead of emitting a node.
            if (composer.applier() !is ComposeApplier) {
                throw IllegalStateException("Invalid applier")
            }
            composer.beginReusableNode()
            // On the first composition a new node comes from the factory; on later passes the
            // existing node is reused, so the updates below only change what differs.
            if (composer.inserting()) {
                composer.createNode(factory)
            } else {
                composer.reuseNode()
            }
            // The measure policy and the three local values are written while reuse is paused, and
            // reuse resumes before the modifier content is materialized.
            composer.pauseReusing()
            CompositionLocalProviders.update(composer, columnPolicy, ComposeStateHolder.NodeOps.measurePolicyUpdater())
            CompositionLocalProviders.update(composer, density, ComposeStateHolder.NodeOps.densityUpdater())
            CompositionLocalProviders.update(composer, layoutDirection, ComposeStateHolder.NodeOps.layoutDirectionUpdater())
            CompositionLocalProviders.update(composer, viewSettings, ComposeStateHolder.NodeOps.viewSettingsUpdater())
            composer.resumeReusing()
            // Applies the background modifier chain to the column node just emitted.
            materializer.invoke(ValueHolder<ComposeStateHolder>(composer), composer, 0)
            composer.startGroup(2058660585)
            val columnScope = TypeAliasExpansionReportStrategy.INSTANCE as ColumnContentScope
            composer.startGroup(1320466027)

            // Loading takes priority over the tabs: while the state reports loading, no tab
            // content is emitted at all.
            if (LeadsListFragmentOnCreateViewKt.uiState(offsetState).isLoading) {
                // Loading: centered progress indicator inside a full-size box.
                val center = ThemeColors.Defaults.center()
                val boxModifier =
                    BackgroundModifiers.withBackground(
                        SizeModifiers.fillMax(ULong.EMPTY as ULong),
                        theme.backgroundColor,
                        ShapeFactory.rectangle(),
                    )
                composer.startGroup(733328855)
                // Box measure policy built from the center alignment, so the indicator sits in the
                // middle of the full-size box.
                val boxPolicy = TokenFilter.measurePolicy(center, false, composer)
                composer.startGroup(-1323940314)
                val boxDensity = composer.consume(CompositionLocalsRegistry.localDensity() as CompositionLocalKey) as ContextHolder
                val boxLayoutDirection = composer.consume(CompositionLocalsRegistry.localLayoutDirection() as CompositionLocalKey) as LayoutDirection
                val boxViewSettings = composer.consume(CompositionLocalsRegistry.localViewSettings() as CompositionLocalKey) as ViewSettings
                val boxFactory = ComposeStateHolder.NodeOps.newNode()
                val boxMaterializer = ComposableFunctionHolder.contentMaterializer(boxModifier)
                if (composer.applier() !is ComposeApplier) {
                    throw IllegalStateException("Invalid applier")
                }
                composer.beginReusableNode()
                if (composer.inserting()) {
                    composer.createNode(boxFactory)
                } else {
                    composer.reuseNode()
                }
                composer.pauseReusing()
                CompositionLocalProviders.update(composer, boxPolicy, ComposeStateHolder.NodeOps.measurePolicyUpdater())
                CompositionLocalProviders.update(composer, boxDensity, ComposeStateHolder.NodeOps.densityUpdater())
                CompositionLocalProviders.update(composer, boxLayoutDirection, ComposeStateHolder.NodeOps.layoutDirectionUpdater())
                CompositionLocalProviders.update(composer, boxViewSettings, ComposeStateHolder.NodeOps.viewSettingsUpdater())
                composer.resumeReusing()
                boxMaterializer.invoke(ValueHolder<ComposeStateHolder>(composer), composer, 0)
                composer.startGroup(2058660585)
                // The circular indicator is the box's only child, called with null and zero
                // arguments plus the composer.
                ProgressIndicators.circular(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                // Closes the box's groups and node in the reverse order they were opened, then
                // unwinds the column back to the marker taken at the start of invoke.
                composer.endGroup()
                composer.endNode()
                composer.endGroup()
                composer.endGroup()
                composer.endToMarker(marker)
            } else {
                composer.endGroup()
                // With no tabs the column is closed through the marker and stays empty.
                if (tabs.isEmpty()) {
                    composer.endToMarker(marker)
                } else {
                    // A lone tab gets no tab strip or pager, because there is nothing to switch
                    // between.
                    if (tabs.size == 1) {
                        // Single tab: its content is shown directly.
                        composer.startGroup(1320466716)
                        // Passes the first tab, the current UI state, true, and whether the bottom
                        // sheet's swipeable value currently reads Expanded; a new tab action bound
                        // to scope and fragment is built on every pass.
                        CaptureTabScreen.render(
                            tabs.first(),
                            LeadsListFragmentOnCreateViewKt.uiState(offsetState),
                            true,
                            (sheetState.bottomSheet.swipeable.currentValueState as StateValue<*>).read() == BottomSheetValue.Expanded,
                            onTabChanged,
                            onScanResult,
                            UniversalCaptureTabAction(scope, fragment),
                            composer,
                            448,
                        )
                        composer.endGroup()
                    } else {
                        // Several tabs: tab row above a pager.
                        composer.startGroup(1320467480)
                        // The strip highlights the pager's current page, read from its state and
                        // converted to Int; for example, a current page of 2 selects the third
                        // tab.
                        val selectedIndex = ((sheetOffset.currentPageState as StateValue<*>).read() as Number).toInt()
                        val tabRowModifier =
                            ShadowModifiers.withShadow(
                                ULong.EMPTY as ULong,
                                BaseAudioDeviceBluetoothState.of(8.0f),
                                null,
                                false,
                                0L,
                                0L,
                                30,
                            )
                        val tabRowColor = theme.tabRowColor
                        // Indicator lambda gets the pager state, showSheet and theme; it is
                        // created with a fixed key through the composer, like the other slot
                        // lambdas here.
                        val indicator =
                            ComposableLambdaFactory.create(
                                composer,
                                -502705802,
                                UniversalCaptureTabsContent(sheetOffset, showSheet, theme),
                            )
                        // Strip entries are built from the full tab list together with the pager
                        // state, the column scope, the theme, the coroutine scope, bodyContent and
                        // showSheet.
                        val tabRowTabs =
                            UniversalCaptureTabsPager(tabs, sheetOffset, columnScope, theme, scope, bodyContent, showSheet)
                        TabStrip.render(
                            selectedIndex,
                            tabRowModifier,
                            tabRowColor,
                            0L,
                            indicator,
                            null,
                            ComposableLambdaFactory.create(composer, 1162412918, tabRowTabs),
                            composer,
                            1597488,
                            40,
                        )
                        // Pager has tabs.size pages and shares sheetOffset with the strip, so the
                        // selected strip index and the current page come from the same state; each
                        // page is drawn by UniversalCaptureSheetContent.
                        NativeDocumentEditor.showPages(
                            tabs.size,
                            LayoutModifiers.withValue(SizeModifiers.fillMax(ULong.EMPTY as ULong), -1.0f),
                            sheetOffset,
                            false,
                            0.0f,
                            null,
                            null,
                            null,
                            null,
                            false,
                            ComposableLambdaFactory.create(
                                composer,
                                -420872541,
                                UniversalCaptureSheetContent(
                                    tabs,
                                    sheetOffset,
                                    sheetState,
                                    onTabChanged,
                                    onScanResult,
                                    offsetState,
                                    scope,
                                    fragment,
                                ),
                            ),
                            composer,
                            48,
                            6,
                            1016,
                        )
                        composer.endGroup()
                    }
                    // Closes the tab branch's outer group, the column node and its remaining
                    // groups, matching the starts above in reverse order.
                    composer.endGroup()
                    composer.endNode()
                    composer.endGroup()
                    composer.endGroup()
                }
            }
        }
    }
}
