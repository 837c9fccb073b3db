/*
 * Provides two composition locals, the controller from Navigation.controller() and the JSON node
 * given at construction, and then renders the theme lambda for the fragment inside them. Nested
 * content can therefore read both values, as OnCreateViewContent does when it looks up the node.
 */
package com.prirero.android.spotmanmenu

import com.fasterxml.jackson.databind.JsonNode

import o.ComposableLambdas
import o.Composer
import o.CompositionLocals
import o.Navigation
import o.NavigationLocals
import o.NodeLocals
import o.ProvidedValue

internal class OnCreateViewSetup(
    private val node: JsonNode?,
    private val fragment: SpotManMenuComposeFragment,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        if ((p2 and 0xb) == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }

        val navControllerLocal = NavigationLocals.localNavController()
        val navController = Navigation.controller()
        val navControllerValue = ProvidedValue(navControllerLocal, navController, true)
        val nodeLocal = NodeLocals.localNode()
        CompositionLocals.compositionLocalProvider(
            arrayOf<ProvidedValue<*>>(
                navControllerValue,
                ProvidedValue(nodeLocal, node, true),
            ),
            ComposableLambdas.composableLambda(p1, -1959549851, OnCreateViewTheme(fragment)),
            p1,
            56,
        )
    }
}
