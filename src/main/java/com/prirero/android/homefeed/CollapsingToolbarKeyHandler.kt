/*
 * Forwards each key event's value, together with the stored state, to
 * HomeFeedComposeFragment.collapsingToolbarLambda11, and keeps nothing itself.
 */
package com.prirero.android.homefeed

import o.BooleanState
import shared.KeyEventData

internal class CollapsingToolbarKeyHandler(
    private val state: BooleanState<Boolean>
) : kotlin.jvm.functions.Function1<KeyEventData, kotlin.Unit> {
    override fun invoke(p1: KeyEventData) {
        HomeFeedComposeFragment.collapsingToolbarLambda11(state, p1.value)
    }
}
