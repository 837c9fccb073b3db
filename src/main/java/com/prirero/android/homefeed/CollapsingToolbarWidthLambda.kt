package com.prirero.android.homefeed

import kotlin.math.roundToInt
import o.BooleanState
import shared.OffsetScope
import shared.UIntConverter

internal class CollapsingToolbarWidthLambda(
    private val state: BooleanState<Float>
) : kotlin.jvm.functions.Function1<OffsetScope, Any?> {
    /**
     * For example, 12.6f rounds to 13. A negative result such as -1 becomes 0xFFFFFFFF after the
     * mask, and a NaN makes roundToInt throw.
     */
    override fun invoke(p1: OffsetScope): Any? {
        // The rounded value goes into the low 32 bits, the high bits stay zero
        return UIntConverter.write(
            UIntConverter.widen(
                state.value.roundToInt().toLong() and 0xFFFFFFFFL
            )
        )
    }
}
