/*
 * Builds the row of capture tabs, rendering one TabItem for each entry of tabs in list order. A
 * tab is selected when its index equals the pager state's current page, and clicking it launches a
 * scroll to that index. Each TabItem gets two content lambdas: a text slot that builds a box node
 * by hand and places the tab's label inside it, and an icon slot that draws the tab's icon
 * resource. An instance is invoked as a two-argument function taking the composer and a
 * changed-flags int.
 */
package com.prirero.android.universalcapture.ui.container

import androidx.compose.ui.unit.LayoutDirection

import com.prirero.android.universalcapture.ui.UniversalCaptureTab

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import shared.Alignments
import shared.BoxLayout
import shared.CaptureColors
import shared.ComposableLambdas
import shared.CompositionLocals
import shared.DensityInfo
import shared.Dimens
import shared.IconView
import shared.LayoutMaterializer
import shared.NodeUpdater
import shared.PaddingModifiers
import shared.PainterResources
import shared.SkippableNodeUpdater
import shared.TabItem
import shared.TabLabels
import shared.TabPagerState
import shared.TabRowScope
import shared.TextLabel
import shared.TextOverflows
import shared.UiApplier
import shared.UiComposer
import shared.UiModifier
import shared.UiNode
import shared.ValueHolder
import shared.ViewSettings

/**
 * Everything except the current page is fixed at construction. Because actionsRegistry.currentPage
 * is read on each invoke, selection follows the pager state while the tab list, colors and
 * sdrEnabled stay the same for the instance's life.
 */
internal class TabListContent(
        private val tabs: List<UniversalCaptureTab>,
        private val actionsRegistry: TabPagerState,
        private val companyCompanion: TabRowScope,
        private val colors: CaptureColors,
        private val scope: CoroutineScope,
        private val eventTypes: TabLabels,
        private val sdrEnabled: Boolean,
) : Function2<UiComposer, Int, Unit> {
        override fun invoke(
                p1: UiComposer,
                p2: Int,
        ) {
                // The flags are masked with 0xb before being compared with 2, so p2 = 2 and p2 = 6
                // both mask to 2 and can skip. A value such as p2 = 3 masks to 3 and always
                // recomposes. Skipping also needs the composer to report isSkipping.
                if (p2 and 0xb == 2 && p1.isSkipping()) {
                        p1.skipToGroupEnd()
                        return
                }
                // An empty tabs list renders nothing. A current page outside 0 until tabs.size
                // leaves every tab unselected.
                tabs.forEachIndexed { index, tab ->
                        val isSelected =
                                ((actionsRegistry.currentPage as ValueHolder).read() as Number).toInt() == index
                        // The 8dp value is passed as the third padding argument, after the 4dp
                        // value.
                        val horizontalPadding = Dimens.dp(8.0f)
                        // Argument order matters: selected flag, click handler, modifier, false,
                        // text slot, icon slot, null, selected color, unselected color, composer
                        // and two trailing ints.
                        TabItem.render(
                                isSelected,
                                {
                                        // The click only starts the coroutine and returns at once.
                                        // The new selection appears on a later invoke, once
                                        // currentPage has changed. The launched block captures
                                        // index, so each tab scrolls to its own position.
                                        scope.launch {
                                                TabPagerState.scrollToTab(actionsRegistry, index)
                                        }
                                },
                                PaddingModifiers.padding(
                                        TabRowScope.applyTo(companyCompanion, UiModifier.EMPTY),
                                        Dimens.dp(4.0f),
                                        horizontalPadding,
                                ),
                                false,
                                ComposableLambdas.wrap(
                                        p1, 1847258109,
                                ) { p1Activity: UiComposer, p2Activity: Int ->

                                        if (p2Activity and 0xb == 2 && p1Activity.isSkipping()) {
                                                // Skipping here leaves the node and label built by
                                                // an earlier pass in place.
                                                p1Activity.skipToGroupEnd()
                                        } else {
                                                // Inline box layout: measure policy, node creation and node property updates
                                                p1Activity.startReplaceableGroup(733328855)
                                                val boxModifier = UiModifier.EMPTY
                                                // The box aligns its child to top-start, and the
                                                // false argument is passed through to the measure
                                                // policy.
                                                val measureRule = BoxLayout.measurePolicy(
                                                        Alignments.Defaults.topStart(),
                                                        false,
                                                        p1Activity,
                                                )
                                                // The groups opened here at 141, 147 and 171, and
                                                // the node opened at 158, are closed in reverse
                                                // order at 188 to 191. Any change must keep every
                                                // start paired with its end in that order, or the
                                                // composer's group structure no longer matches.
                                                p1Activity.startReplaceableGroup(-1323940314)
                                                // These casts throw ClassCastException if the
                                                // composition locals hold other types.
                                                val density = p1Activity.consume(CompositionLocals.density()) as DensityInfo
                                                val layoutDirection =
                                                        p1Activity.consume(CompositionLocals.layoutDirection()) as LayoutDirection
                                                val viewSettings =
                                                        p1Activity.consume(CompositionLocals.viewConfiguration()) as ViewSettings
                                                val nodeFactory = UiNode.Setters.factory()
                                                // The result is a content lambda that is invoked at
                                                // 170 with a SkippableNodeUpdater, after the node
                                                // properties have been set.
                                                val content = LayoutMaterializer.materialize(boxModifier)
                                                // This check runs before any node is started, so a
                                                // composer with a different applier fails without
                                                // leaving a half-open node.
                                                if (p1Activity.applier() !is UiApplier) {
                                                        throw IllegalStateException("Invalid applier".toString())
                                                }
                                                p1Activity.startReusableNode()
                                                // On first insertion the node is built with
                                                // nodeFactory; on later passes the node already at
                                                // this position is reused.
                                                if (p1Activity.isInserting()) {
                                                        p1Activity.createNode(nodeFactory)
                                                } else {
                                                        p1Activity.useNode()
                                                }
                                                // The four setters run between disableReusing and
                                                // enableReusing, and each one passes its value to
                                                // NodeUpdater.set with the composer.
                                                p1Activity.disableReusing()
                                                NodeUpdater.set(p1Activity, measureRule, UiNode.Setters.setMeasurePolicy())
                                                NodeUpdater.set(p1Activity, density, UiNode.Setters.setDensity())
                                                NodeUpdater.set(p1Activity, layoutDirection, UiNode.Setters.setLayoutDirection())
                                                NodeUpdater.set(p1Activity, viewSettings, UiNode.Setters.setViewConfiguration())
                                                p1Activity.enableReusing()
                                                content.invoke(SkippableNodeUpdater(p1Activity), p1Activity, 0)
                                                p1Activity.startReplaceableGroup(2058660585)
                                                // The displayed text comes from eventTypes, looked
                                                // up by tab.label, not from the tab object itself.
                                                val label = eventTypes.labelFor(tab.label)
                                                // When sdrEnabled is true the label uses
                                                // colors.highlighted whether or not the tab is
                                                // selected. Only when it is false does selection
                                                // choose between the selected and unselected colors.
                                                val textColor =
                                                        if (sdrEnabled) {
                                                                colors.highlighted
                                                        } else {
                                                                if (isSelected) {
                                                                        colors.selected
                                                                } else {
                                                                        colors.unselected
                                                                }
                                                        }
                                                // Most style arguments are left as null or 0L, and
                                                // the ellipsis overflow mode is passed so that text
                                                // too long for the box is cut off with an ellipsis.
                                                TextLabel.render(
                                                        label, null, textColor, 0L, null, null, null, 0L, null, null, 0L,
                                                        TextOverflows.Modes.ellipsis(), false, 1, 0, null, null,
                                                        p1Activity, 0, 3120, 120826,
                                                )
                                                p1Activity.endReplaceableGroup()
                                                p1Activity.endNode()
                                                p1Activity.endReplaceableGroup()
                                                p1Activity.endReplaceableGroup()
                                        }
                                },
                                ComposableLambdas.wrap(
                                        p1, 729998974,
                                ) { p1Activity: UiComposer, p2Activity: Int ->

                                        if (p2Activity and 0xb == 2 && p1Activity.isSkipping()) {
                                                p1Activity.skipToGroupEnd()
                                        } else {
                                                // The painter is loaded from tab.iconId.
                                                // colors.selected is passed for every tab, whether
                                                // selected or not.
                                                IconView.draw(
                                                        PainterResources.load(tab.iconId, p1Activity, 0),
                                                        null,
                                                        null,
                                                        colors.selected,
                                                        p1Activity,
                                                        56,
                                                        4,
                                                )
                                        }
                                },
                                null,
                                colors.selected,
                                colors.unselected,
                                p1,
                                221184,
                                72,
                        )
                }
        }
}
