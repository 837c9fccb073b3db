/*
 * Emits a dashboard tab's label: a box aligned top-start holding the tab title, translated through
 * the resolver and drawn in the tint color. The body is a Box layout written out in full: open
 * groups, create or reuse the layout node, push the measure policy and composition locals into it,
 * run the modifier materializer, then emit the text. The groups and the node then close in reverse
 * order.
 */
package com.prirero.android.attendancescanner.ui

import androidx.compose.ui.unit.LayoutDirection
import o.Alignment
import o.BoxLayout
import o.ComposableFunctionHolder
import o.ComposeApplier
import o.ComposeStateHolder
import o.Composer
import o.CompositionLocalProviders
import o.CompositionLocalsRegistry
import o.Density
import o.Modifier
import o.ResourceResolver
import o.TextComposables
import o.ValueHolder
import o.ViewConfiguration

internal class DashboardTabRowContent(
    private val resolver: ResourceResolver,
    private val item: PaxListTab,
    private val tintColor: Long,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Same skip rule as the tab icon: unchanged flags plus a skipping composer leave the
        // previous label in place.
        if ((changed and 0xB) == 0x2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Box holding the translated tab title
        composer.startReplaceableGroup(733328855)
        val measurePolicy = BoxLayout.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, composer)
        composer.startReplaceableGroup(-1323940314)
        val density = composer.consume(CompositionLocalsRegistry.getLocalDensity()) as Density
        val layoutDirection = composer.consume(CompositionLocalsRegistry.getLocalLayoutDirection()) as LayoutDirection
        val viewConfiguration = composer.consume(CompositionLocalsRegistry.getLocalViewConfiguration()) as ViewConfiguration
        val factory = ComposeStateHolder.Companion.getConstructor()
        val materializer = ComposableFunctionHolder.materializerOf(Modifier.Companion)
        // The node can be built only through a ComposeApplier; any other applier fails at once
        // with IllegalStateException.
        if (composer.applier !is ComposeApplier) {
            throw IllegalStateException("Invalid applier".toString())
        }
        composer.startNode()
        // On first composition a fresh node comes from the factory; on recomposition the node
        // already in this slot is reused.
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        // Between disableReusing and enableReusing the node receives its measure policy, density,
        // layout direction and view configuration, in that order.
        composer.disableReusing()
        CompositionLocalProviders.set(composer, measurePolicy, ComposeStateHolder.Companion.getSetMeasurePolicy())
        CompositionLocalProviders.set(composer, density, ComposeStateHolder.Companion.getSetDensity())
        CompositionLocalProviders.set(composer, layoutDirection, ComposeStateHolder.Companion.getSetLayoutDirection())
        CompositionLocalProviders.set(composer, viewConfiguration, ComposeStateHolder.Companion.getSetViewConfiguration())
        composer.enableReusing()
        // The materializer applies the plain Modifier to the node before its children are emitted.
        materializer.invoke(ValueHolder(composer), composer, 0)
        composer.startReplaceableGroup(2058660585)
        TextComposables.Text(
            resolver.translate(item.title),
            null,
            tintColor,
            0L,
            null,
            null,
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
            0,
            0,
            131066
        )
        // The ends mirror the starts: text group 2058660585, the box node, then -1323940314 and
        // 733328855; a mismatch would leave the composer's group structure unbalanced.
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }
}
