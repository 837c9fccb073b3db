/*
 * Lays out the main area under the bottom sheet as a full-size column. The column holds a top bar
 * with the state's title and a fragment-bound action, then a loading box, nothing, one tab's
 * content, or a tab bar above a horizontal pager. The column and the box are each emitted by the
 * same steps: open groups, build a measure policy, read density, layout direction and view
 * configuration, create or reuse the node, set those four values, then apply the modifier. Every
 * group and node opened must be closed in reverse order. The early exits rely on endToMarker to
 * close whatever is still open.
 */
package com.prirero.android.attendancescanner.ui.container

import com.prirero.android.attendancescanner.ui.SessionCheckInUiState
import com.prirero.android.attendancescanner.ui.SessionScannerTab
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import androidx.compose.ui.unit.LayoutDirection
import shared.Dimensions
import shared.PagerLayout
import shared.ComposableLambdas
import shared.BoxPolicies
import shared.ColumnContentScopeInstance
import shared.UiModifier
import shared.UiApplier
import shared.SkippableNodeUpdater
import shared.ModifierAdjustments
import shared.NodeUpdater
import shared.UiAlignment
import shared.SizeModifiers
import shared.ElevationModifiers
import shared.UiComposer
import shared.ColumnContentScope
import shared.PagerStateHolder
import shared.LayoutArrangement
import shared.UiColor
import shared.LayoutMaterializer
import shared.LoadingIndicator
import shared.UiNode
import shared.CompositionLocals
import shared.TabBar
import shared.TrHelper
import shared.ObservableState
import shared.ColumnPolicies
import shared.UiViewConfiguration
import shared.ScreenTopBar
import shared.UiDensity

/**
 * tabs is the list captured when the parent ran. Title, loading flag and the state for a single
 * tab are instead read from screenStateDelegate on each run.
 */
internal class SessionCheckInFragmentOnCreateViewLambda3112(
    private val localColors: SessionAttendanceColors,
    private val tabs: List<SessionScannerTab>,
    private val isInDarkMode: Boolean,
    private val pagerState: PagerStateHolder,
    private val onPaxClicked: (paxId: String) -> Unit,
    private val onQRCodeScanned: (String) -> Unit,
    private val onSearchTextChanged: (String) -> Unit,
    private val screenStateDelegate: ObservableState<SessionCheckInUiState>,
    private val fragment: SessionCheckInFragment,
    private val scope: CoroutineScope,
    private val trHelper: TrHelper,
) : Lambda<Unit>(2), (UiComposer, Int) -> Unit {
    override fun invoke(p1: UiComposer, p2: Int) {
        // The marker records the group depth on entry. Both early returns use it to close every
        // nested group and node in one call.
        val marker = p1.currentMarker()
        // Skips the whole column when nothing changed and the composer allows skipping. No groups
        // have been opened yet, so a plain return is enough.
        if (p2 and 11 == 2 && p1.isSkipping()) {
            p1.skipToGroupEnd()
            return
        }
        val columnModifier = SizeModifiers.fillMax(UiModifier.Companion)

        // Column: title bar followed by the loading indicator or the tab content
        p1.startReplaceableGroup(-483455358)
        // The column's measure policy is built from the shared column arrangement and alignment.
        val columnMeasurePolicy = ColumnPolicies.columnMeasurePolicy(
            LayoutArrangement.columnArrangement(),
            UiAlignment.columnAlignment(),
            p1
        )
        p1.startReplaceableGroup(-1323940314)
        val density: UiDensity = p1.consume(CompositionLocals.localDensity())
        val layoutDirection: LayoutDirection = p1.consume(CompositionLocals.localLayoutDirection())
        val viewConfiguration: UiViewConfiguration = p1.consume(CompositionLocals.localViewConfiguration())
        val nodeFactory = UiNode.factory()
        val materializer = LayoutMaterializer.materializerOf(columnModifier)
        // Nodes can only be emitted into a UiApplier. Any other applier throws before a node is
        // started.
        if (p1.applier() !is UiApplier) {
            throw IllegalStateException("Invalid applier")
        }
        p1.startReusableNode()
        // On first composition a new node comes from the factory. Later runs reuse the existing
        // node and only update its properties.
        if (p1.isInserting()) {
            p1.createNode(nodeFactory)
        } else {
            p1.useNode()
        }
        p1.disableReusing()
        NodeUpdater.set(p1, columnMeasurePolicy, UiNode.setMeasurePolicy())
        NodeUpdater.set(p1, density, UiNode.setDensity())
        NodeUpdater.set(p1, layoutDirection, UiNode.setLayoutDirection())
        NodeUpdater.set(p1, viewConfiguration, UiNode.setViewConfiguration())
        p1.enableReusing()
        // Applies the fill-max modifier to the column node, after which its children are composed
        // inside the next group.
        materializer(SkippableNodeUpdater(p1), p1, 0)
        p1.startReplaceableGroup(2058660585)
        // The column scope is needed only by the tab bar's tab lambda.
        val columnScope: ColumnContentScope = ColumnContentScopeInstance

        // The title is read from the current state, the toolbar colours are boxed, and the action
        // is bound to the fragment.
        ScreenTopBar.show(
            SessionCheckInFragmentOnCreateViewLambda.screenStateOf(screenStateDelegate).title,
            UiColor.boxed(localColors.getToolbar_0d7_KjU()),
            UiColor.boxed(localColors.getOnToolbar_0d7_KjU()),
            SessionCheckInFragmentOnCreateViewLambda3112Action(fragment),
            0.0f,
            null,
            null,
            p1,
            0,
            112
        )

        // This group wraps only the loading check. It is closed inside the loading path before
        // returning, and just after the check otherwise.
        p1.startReplaceableGroup(-1124972846)
        // While loading, no tabs are shown. A full-size box holds the indicator and the method
        // returns early.
        if (SessionCheckInFragmentOnCreateViewLambda.screenStateOf(screenStateDelegate).loading) {
            // Box with a centered loading indicator
            val boxAlignment = UiAlignment.boxAlignment()
            val boxModifier = SizeModifiers.fillMax(UiModifier.Companion)
            p1.startReplaceableGroup(733328855)
            // The box repeats the column's node steps with its own policy, density, direction and
            // modifier.
            val boxMeasurePolicy = BoxPolicies.boxMeasurePolicy(boxAlignment, false, p1)
            p1.startReplaceableGroup(-1323940314)
            val boxDensity: UiDensity = p1.consume(CompositionLocals.localDensity())
            val boxLayoutDirection: LayoutDirection = p1.consume(CompositionLocals.localLayoutDirection())
            val boxViewConfiguration: UiViewConfiguration = p1.consume(CompositionLocals.localViewConfiguration())
            val boxNodeFactory = UiNode.factory()
            val boxMaterializer = LayoutMaterializer.materializerOf(boxModifier)
            if (p1.applier() !is UiApplier) {
                throw IllegalStateException("Invalid applier")
            }
            p1.startReusableNode()
            if (p1.isInserting()) {
                p1.createNode(boxNodeFactory)
            } else {
                p1.useNode()
            }
            p1.disableReusing()
            NodeUpdater.set(p1, boxMeasurePolicy, UiNode.setMeasurePolicy())
            NodeUpdater.set(p1, boxDensity, UiNode.setDensity())
            NodeUpdater.set(p1, boxLayoutDirection, UiNode.setLayoutDirection())
            NodeUpdater.set(p1, boxViewConfiguration, UiNode.setViewConfiguration())
            p1.enableReusing()
            boxMaterializer(SkippableNodeUpdater(p1), p1, 0)
            p1.startReplaceableGroup(2058660585)
            // The indicator is drawn with all default arguments.
            LoadingIndicator.show(null, 0L, 0.0f, 0L, 0, p1, 0, 31)
            // These four calls close the indicator group, the box node and the box's two groups,
            // in the reverse order they were opened.
            p1.endReplaceableGroup()
            p1.endNode()
            p1.endReplaceableGroup()
            p1.endReplaceableGroup()
            // endToMarker closes what is still open from the column: the loading group, the
            // column's content group, its node and its two outer groups.
            p1.endToMarker(marker)
            return
        }
        p1.endReplaceableGroup()

        // With an empty tab list the column shows only the top bar. The remaining groups are
        // closed through the marker.
        if (tabs.isEmpty()) {
            p1.endToMarker(marker)
            return
        }
        // With exactly one tab its content is composed directly, without a tab bar or pager, and
        // the current screen state is passed along.
        if (tabs.size == 1) {
            p1.startReplaceableGroup(-1124972237)
            ComposableForTab(
                tabs.first(),
                SessionCheckInFragmentOnCreateViewLambda.screenStateOf(screenStateDelegate),
                isInDarkMode,
                pagerState,
                onPaxClicked,
                onQRCodeScanned,
                onSearchTextChanged,
                p1,
                64
            )
            p1.endReplaceableGroup()
        } else {
            // Several tabs: tab bar above a horizontal pager
            p1.startReplaceableGroup(-1124971602)
            // The tab bar highlights the pager's current page, read from its state and converted
            // to an Int. For example, a current page of 1 selects the second tab.
            TabBar.tabRow(
                ((pagerState.currentPageState as ObservableState<*>).currentValue() as Number).toInt(),
                ElevationModifiers.elevated(
                    UiModifier.Companion,
                    Dimensions.dp(8.0f),
                    null,
                    false,
                    0L,
                    0L,
                    30
                ),
                localColors.getPrimaryBackground_0d7_KjU_2(),
                0L,
                ComposableLambdas.composableLambda(
                    p1,
                    -1507929446,
                    SessionCheckInFragmentOnCreateViewLambda31041(
                        pagerState,
                        isInDarkMode,
                        localColors
                    )
                ),
                ComposableSingletonsSessionCheckInFragment.INSTANCE.`getEmptyContent$app_release`(),
                ComposableLambdas.composableLambda(
                    p1,
                    161481882,
                    SessionCheckInFragmentOnCreateViewLambda31042(
                        tabs,
                        pagerState,
                        columnScope,
                        localColors,
                        scope,
                        trHelper,
                        isInDarkMode
                    )
                ),
                p1,
                1794096,
                8
            )
            // The pager has one page per tab and shares pagerState with the tab bar. Each page is
            // composed by SessionCheckInFragmentOnCreateViewLambda31043 from the tabs and the
            // state holder.
            PagerLayout.horizontalPager(
                tabs.size,
                ModifierAdjustments.adjust(
                    SizeModifiers.fillMax(UiModifier.Companion),
                    -1.0f
                ),
                pagerState,
                false,
                0.0f,
                null,
                null,
                null,
                null,
                false,
                ComposableLambdas.composableLambda(
                    p1,
                    391624583,
                    SessionCheckInFragmentOnCreateViewLambda31043(
                        tabs,
                        isInDarkMode,
                        pagerState,
                        onPaxClicked,
                        onQRCodeScanned,
                        onSearchTextChanged,
                        screenStateDelegate
                    )
                ),
                p1,
                48,
                6,
                1016
            )
            // Closes the group for the several-tabs branch.
            p1.endReplaceableGroup()
        }
        // Closes the column's content group, then its node, then the two groups opened before the
        // node, matching the opens at the top.
        p1.endReplaceableGroup()
        p1.endNode()
        p1.endReplaceableGroup()
        p1.endReplaceableGroup()
    }
}
