/*
 * Supplies a boxed color. When collapsingToolbarLambda10(state) is true it uses the first
 * constant, otherwise the second; each is masked to 32 bits and shifted into the upper half, so
 * 0xFF18191A becomes 0xFF18191A00000000.
 */
package com.prirero.android.homefeed

import o.BooleanState
import shared.ColorValue

internal class CollapsingToolbarElementsColor(
    private val state: BooleanState<Boolean>
) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? {
        return ColorValue.box(
            if (HomeFeedComposeFragment.collapsingToolbarLambda10(state)) {
                ColorValue.write((0xFF18191AL and 0xFFFFFFFFL) shl 0x20)
            } else {
                ColorValue.write((0xE6B1B3B8L and 0xFFFFFFFFL) shl 0x20)
            }
        )
    }
}
