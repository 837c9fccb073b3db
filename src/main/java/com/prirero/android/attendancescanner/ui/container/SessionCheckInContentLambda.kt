/*
 * Draws the selected-tab indicator for a pager-driven tab row. Each time it is composed with the
 * current tab bounds, it places a box at the pager's current offset, insets and scales it, and
 * gives it a rounded background whose color depends on dark mode.
 */
package com.prirero.android.attendancescanner.ui.container

import java.util.List

import kotlin.Unit
import kotlin.jvm.functions.Function3

import o.DpValues
import o.CornerShapes
import o.BoxComposables
import o.UiModifier
import o.SizeModifiers
import o.FractionModifiers
import o.UiComposer
import o.PaddingModifiers
import o.PagerPosition
import o.ShapeSpec
import o.ColorConverter
import o.PagerIndicators
import o.BackgroundModifiers
import o.TabBounds

class SessionCheckInContentLambda(
    private val pagerState: PagerPosition,
    private val isInDarkMode: Boolean,
    private val localColors: SessionAttendanceColors
) : Function3<List<TabBounds>, UiComposer?, Int, Unit> {
    override fun invoke(
        tabPositions: List<TabBounds>,
        composer: UiComposer?,
        changed: Int
    ) {
        // indicatorOffset combines the pager state with the tab bounds to place the indicator
        // under the current tab, and fillMax is applied to that positioned modifier.
        val indicatorModifier = SizeModifiers.fillMax(
            PagerIndicators.indicatorOffset(UiModifier.DEFAULT, pagerState, tabPositions)
        )
        val verticalPadding = DpValues.of(10.0f)
        // Modifiers are chained from the inside out: padding on the positioned indicator, then the
        // 0.2 fraction, then a background with 4 dp rounded corners.
        BoxComposables.box(
            BackgroundModifiers.background(
                FractionModifiers.withFraction(
                    PaddingModifiers.paddingSymmetric(
                        indicatorModifier,
                        DpValues.of(4.0f),
                        verticalPadding
                    ), 0.2f
                ),
                if (isInDarkMode) ColorConverter.fromPackedValue((4282335297L and 0xffffffffL) shl 32)
                else ColorConverter.withAlpha(localColors.eventPrimary, 0.4f),
                CornerShapes.rounded(DpValues.of(4.0f)) as ShapeSpec
            ),
            composer, 0
        )
    }
}
