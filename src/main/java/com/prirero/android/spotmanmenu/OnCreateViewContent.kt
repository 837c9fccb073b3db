/*
 * Builds the menu's outer scaffold. It remembers a scaffold state, reads a themed background color
 * for the JSON node provided higher up, and passes both into ScaffoldLayout.scaffold along with a
 * snackbar-host lambda and a body lambda bound to the fragment. The body lambda gets the same
 * scaffold state, so the navigation jobs it launches work on the scaffold shown here.
 */
package com.prirero.android.spotmanmenu

import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer

import o.Colors
import o.ComposableLambdas
import o.Composer
import o.NodeLocals
import o.ScaffoldLayout

internal class OnCreateViewContent(private val fragment: SpotManMenuComposeFragment) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // When the masked change bits equal 2 and the composer reports skipping, the whole body is
        // skipped and the previous output is kept.
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }

        val scaffoldState = ScaffoldLayout.rememberScaffoldState(p1)
        // The node read from NodeLocals may be null, which the nullable cast allows.
        val backgroundColor: Int = Themer.getColor(
            "content_view",
            p1.consume(NodeLocals.localNode()) as JsonNode?,
            ContrastModeColor.Background4,
        )
        // ARGB int moved into the upper 32 bits of the packed color value
        val background = Colors.color((backgroundColor.toULong() shl 32).toLong())
        ScaffoldLayout.scaffold(
            null,
            scaffoldState,
            null,
            null,
            ComposableLambdas.composableLambda(p1, -1974618400, OnCreateViewSnackbarHost(fragment)),
            null,
            0,
            false,
            null,
            false,
            null,
            0.0f,
            0L,
            0L,
            0L,
            background,
            0L,
            ComposableLambdas.composableLambda(p1, 1443165627, OnCreateViewScaffold(fragment, scaffoldState)),
            p1,
            24576,
            12582912,
            98285,
        )
    }
}
