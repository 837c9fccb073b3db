/*
 * Draws one rounded, filled box, sized to fill and offset by IndicatorModifiers.tabOffset from the
 * pager state and the list passed in as p1. Padding, a layer and a background are wrapped around
 * that modifier in turn. The fill is a fixed packed color when sdrEnabled is true, and otherwise
 * the selected color at reduced alpha. Instances are called as a three-argument function.
 */
package com.prirero.android.universalcapture.ui.container

import shared.BackgroundModifiers
import shared.BoxLayout
import shared.CaptureColors
import shared.ColorValues
import shared.CornerShapes
import shared.Dimens
import shared.IndicatorModifiers
import shared.LayerModifiers
import shared.PaddingModifiers
import shared.SizeModifiers
import shared.TabPagerState
import shared.UiComposer
import shared.UiModifier
import shared.UiShape

internal class TabContentRenderer(
        private val actionsRegistry: TabPagerState,
        private val sdrEnabled: Boolean,
        private val colors: CaptureColors,
) : Function3<List<*>, UiComposer, Int, Unit> {
        override fun invoke(
                p1: List<*>,
                p2: UiComposer,
                p3: Int,
        ) {
                // The offset is applied to the empty modifier first and fill is applied around it,
                // so the padding added below sits inside both.
                val localUniversalCaptureConfiguration = SizeModifiers.fill(
                        IndicatorModifiers.tabOffset(
                                UiModifier.EMPTY,
                                actionsRegistry,
                                p1,
                        ),
                )

                val horizontalPadding = Dimens.dp(8.0f)

                // Modifiers wrap from the inside out: padding, then layer with -1f, then a
                // background clipped to a 4dp rounded shape; the box receives the composer p2 and
                // 0 as its flags.
                BoxLayout.emptyBox(
                        BackgroundModifiers.background(
                                LayerModifiers.layer(
                                        PaddingModifiers.padding(
                                                localUniversalCaptureConfiguration,
                                                Dimens.dp(4.0f),
                                                horizontalPadding,
                                        ),
                                        -1f,
                                ),
                                if (sdrEnabled) {
                                        // Packed ARGB 0xFF3F4041 shifted into the upper 32 bits
                                        ColorValues.fromPacked((4282335297L.toULong() and 0xFFFFFFFFUL) shl 32)
                                } else {
                                        // For example, with alpha 0.2f the selected color keeps
                                        // its hue but lets four fifths of what lies beneath show
                                        // through.
                                        ColorValues.withAlpha(colors.selected, 0.2f)
                                },
                                CornerShapes.rounded(Dimens.dp(4.0f)) as UiShape,
                        ),
                        p2,
                        0,
                )
        }
}
