/*
 * Starts a launched effect keyed on Unit, then wraps the fragment's content composable in
 * ThemeLayout.materialTheme.
 */
package com.prirero.android.spotmanmenu

import o.ComposableLambdas
import o.ComposeEffects
import o.Composer
import o.ThemeLayout

internal class OnCreateViewTheme(private val fragment: SpotManMenuComposeFragment) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }

        // The key is the constant Unit, so it is the same on every pass.
        ComposeEffects.launchedEffect(
            Unit,
            OnCreateViewEffectLaunch(fragment, null),
            p1,
        )
        ThemeLayout.materialTheme(
            null,
            null,
            null,
            ComposableLambdas.composableLambda(p1, -2144312519, OnCreateViewContent(fragment)),
            p1,
            3072,
            7,
        )
    }
}
