/*
 * Renders one row of the attendance list for a lazy list index. It looks up the person at that
 * index and drops the row if its value count differs from the tab's label count. Otherwise it
 * emits a column holding a divider and a clickable row with one weighted text cell per value, and
 * clicking the row passes that person to onPaxClicked. The layout is written out in full, so every
 * group and node it starts is closed in exact reverse order at the end, and a skip check up front
 * decides whether the previous row can be kept.
 */
package com.prirero.android.attendancescanner.ui

import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.attendancescanner.ui.container.SessionAttendanceColors
import o.Alignment
import o.Arrangement
import o.ClickableModifiers
import o.ColumnLayout
import o.ComposableFunctionHolder
import o.ComposeApplier
import o.ComposeStateHolder
import o.Composer
import o.CompositionLocalProviders
import o.CompositionLocalsRegistry
import o.Density
import o.Dimension
import o.Dividers
import o.LazyItemScope
import o.ListPersonModifier
import o.Modifier
import o.PaddingModifiers
import o.RowLayout
import o.RowScope
import o.RowScopeInstance
import o.TextComposables
import o.TextSize
import o.TextWeight
import o.ValueHolder
import o.ViewConfiguration

/**
 * The tab's listLabels set how many values a person must carry to be shown; colors supply the
 * divider and text colors.
 */
class PaxListItemContent(
    private val items: List<ListPerson>,
    private val tab: PaxListTab,
    private val colors: SessionAttendanceColors,
    private val onPaxClicked: (ListPerson) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    /**
     * Builds the dirty flags from the caller's flags and the composer's change checks, then either
     * skips or emits the row for items[index].
     */
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty: Int
        // Scope bits 0xE: when the caller gives no information, the composer is asked, adding 4 if
        // scope changed and 2 if it is the same.
        if ((changed and 0xE) == 0) {
            dirty = changed or if (composer.changed(scope)) {
                4
            } else {
                2
            }
        } else {
            dirty = changed
        }
        // Index bits 0x70 work the same way: 0x20 for a changed index, 0x10 for an unchanged one.
        if ((changed and 0x70) == 0) {
            dirty = dirty or if (composer.changed(index)) {
                0x20
            } else {
                16
            }
        }
        // Skipping needs dirty masked with 0x2DB to equal exactly 0x92. For example, caller flags
        // 0x80 with scope and index both unchanged give 0x80|0x2|0x10 = 0x92, so the row is
        // skipped.
        if ((dirty and 0x2DB) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // items[index] throws if index lies outside items.
        val person = items[index]
        // Rows whose values don't match the tab's labels are not shown
        if (person.displayData.size != tab.listLabels.size) {
            // The return comes before any group is opened, so no start/end pairing is left half
            // done.
            return
        }
        // Column: divider followed by the clickable row of values
        composer.startReplaceableGroup(-483455358)
        val measurePolicy = ColumnLayout.columnMeasurePolicy(
            Arrangement.getTop(),
            Alignment.Companion.getStart(),
            composer
        )
        composer.startReplaceableGroup(-1323940314)
        val density = composer.consume(CompositionLocalsRegistry.getLocalDensity()) as Density
        val layoutDirection = composer.consume(CompositionLocalsRegistry.getLocalLayoutDirection()) as LayoutDirection
        val viewConfiguration = composer.consume(CompositionLocalsRegistry.getLocalViewConfiguration()) as ViewConfiguration
        val factory = ComposeStateHolder.Companion.getConstructor()
        val materializer = ComposableFunctionHolder.materializerOf(Modifier.Companion)
        // Only a ComposeApplier can build the column node; any other applier throws
        // IllegalStateException.
        if (composer.applier !is ComposeApplier) {
            throw IllegalStateException("Invalid applier".toString())
        }
        composer.startNode()
        // The column node is created on first composition and reused on later ones.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        CompositionLocalProviders.set(composer, measurePolicy, ComposeStateHolder.Companion.getSetMeasurePolicy())
        CompositionLocalProviders.set(composer, density, ComposeStateHolder.Companion.getSetDensity())
        CompositionLocalProviders.set(composer, layoutDirection, ComposeStateHolder.Companion.getSetLayoutDirection())
        CompositionLocalProviders.set(composer, viewConfiguration, ComposeStateHolder.Companion.getSetViewConfiguration())
        composer.enableReusing()
        materializer.invoke(ValueHolder(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        // The divider sits above the row's values in colors.dividerColor, built on a 1 dp size
        // modifier.
        Dividers.Divider(
            ListPersonModifier.sized(Modifier.Companion, Dimension.dp(1.0f)),
            colors.dividerColor,
            0f,
            0f,
            composer,
            6,
            0xC
        )
        // The click target is the row alone, so tapping the divider does nothing.
        val rowModifier = ClickableModifiers.clickable(
            Modifier.Companion,
            false,
            {
                // The lambda captures the person read for this index, so each row reports its own
                // entry.
                onPaxClicked.invoke(person)
            },
            7
        )
        composer.startReplaceableGroup(693286680)
        val rowMeasurePolicy = RowLayout.rowMeasurePolicy(
            Arrangement.getStart(),
            Alignment.Companion.getTop(),
            composer
        )
        composer.startReplaceableGroup(-1323940314)
        val rowDensity = composer.consume(CompositionLocalsRegistry.getLocalDensity()) as Density
        val rowLayoutDirection = composer.consume(CompositionLocalsRegistry.getLocalLayoutDirection()) as LayoutDirection
        val rowViewConfiguration = composer.consume(CompositionLocalsRegistry.getLocalViewConfiguration()) as ViewConfiguration
        val rowFactory = ComposeStateHolder.Companion.getConstructor()
        // This materializer gets rowModifier, which is how the click handling reaches the row
        // node.
        val rowMaterializer = ComposableFunctionHolder.materializerOf(rowModifier)
        if (composer.applier !is ComposeApplier) {
            throw IllegalStateException("Invalid applier".toString())
        }
        composer.startNode()
        if (composer.inserting) {
            composer.createNode(rowFactory)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        CompositionLocalProviders.set(composer, rowMeasurePolicy, ComposeStateHolder.Companion.getSetMeasurePolicy())
        CompositionLocalProviders.set(composer, rowDensity, ComposeStateHolder.Companion.getSetDensity())
        CompositionLocalProviders.set(composer, rowLayoutDirection, ComposeStateHolder.Companion.getSetLayoutDirection())
        CompositionLocalProviders.set(composer, rowViewConfiguration, ComposeStateHolder.Companion.getSetViewConfiguration())
        composer.enableReusing()
        rowMaterializer.invoke(ValueHolder(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        // The row scope is needed for weight, which only a row child can use.
        val rowScope: RowScope = RowScopeInstance.INSTANCE
        composer.startReplaceableGroup(607077800)
        // Each displayData entry becomes one cell, in list order. With 4 values all weighted 0.3,
        // each cell gets 0.3/1.2, a quarter of the row width.
        val it = person.displayData.iterator()
        while (it.hasNext()) {
            val next = it.next()
            // Each cell is padded 12 dp on every side and drawn in colors.primaryText, at 12 sp,
            // using the weight from TextWeight.
            TextComposables.Text(
                next.value,
                PaddingModifiers.padding(
                    RowScope.weight(rowScope, Modifier.Companion, 0.3f),
                    Dimension.dp(12.0f)
                ),
                colors.primaryText,
                // 12.sp: packed float bits with the sp unit flag
                TextSize.fromPacked(java.lang.Float.floatToIntBits(12.0f).toLong() and 0xffffffffL or 0x100000000L),
                null,
                TextWeight.Companion.getFieldWeight(),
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
                composer,
                199680,
                0,
                131024
            )
        }
        // Closing order: loop group 607077800, row content 2058660585, row node, -1323940314,
        // 693286680, then column content 2058660585, column node, -1323940314, -483455358.
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
