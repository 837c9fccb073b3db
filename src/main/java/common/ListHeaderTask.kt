/*
 * Emits a list header as a padded, full-width column with an optional title and subtitle,
 * clickable only when the item has an app script. The companion function opens a restart group,
 * nested replaceable groups and a layout node on the composer, fills them, closes them in reverse
 * order, and registers itself to run again on recomposition.
 */
package common

import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.AppScriptInfo
import java.util.ArrayList

class ListHeaderTask(@JvmField val resource: TaskResource, @JvmField val label: String) : Runnable {

    override fun run() {
        val list = ArrayList<Any>(0)
    }

    companion object {

        @JvmStatic
        fun listHeader(
            item: ListHeaderItem,
            onClick: ((String, AppScriptInfo) -> Unit)?,
            parentComposer: UiComposer,
            changed: Int,
            defaults: Int
        ) {
            // This key must pair with endRestartGroup at the end, and every start below has a
            // matching end in reverse order.
            val composer = parentComposer.startRestartGroup(1247596038)
            // Bit 2 of the defaults mask means no click handler was passed
            val click: ((String, AppScriptInfo) -> Unit)? = if ((defaults and 2) != 0) NoOpHeaderClick else onClick
            val tracer = CompositionTracing.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                // Source marker of this composable for tracing
                val traceName = "com.prirero.android.homefeed.composables.ListHeader (ListHeaderComposable.kt:17)"
            }
            val paddedModifier = ModifierPadding.symmetric(
                ModifierSizing.fillWidth(UiModifier.Companion),
                Dimensions.dp(16.0f),
                Dimensions.dp(8.0f)
            )
            val appScript = item.appScript

            // Only clickable when the item carries an app script
            val clickableModifier = appScript?.let {
                // The lambda captures the resolved click and the non-null script; with no script
                // the plain Companion modifier is used.
                ClickModifiers.clickable(UiModifier.Companion, false, null, null, {
                    click!!.invoke(item.id, it)
                }, 7)
            } ?: UiModifier.Companion

            val modifier = paddedModifier.then(clickableModifier)
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = ColumnLayout.measurePolicy(Arrangements.top(), Alignments.start(), composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(CompositionLocals.density())
            val layoutDirection: LayoutDirection = composer.consume(CompositionLocals.layoutDirection())
            val viewConfiguration = composer.consume(CompositionLocals.viewConfiguration())
            val nodeFactory = LayoutNodeOps.nodeFactory()
            val materialized = NodeMaterializer.forModifier(modifier)
            // Nodes can be created only under a NodeApplier; any other applier throws before a
            // node is opened.
            if (composer.getApplier() !is NodeApplier<*>) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            // On first insertion a node is built from the factory, and on later passes the
            // existing node is reused.
            if (composer.isInserting()) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // Reuse is off while the four layout properties are written to the node.
            composer.disableReusing()
            NodeUpdater.set(composer, measurePolicy, LayoutNodeOps.setMeasurePolicy())
            NodeUpdater.set(composer, density, LayoutNodeOps.setDensity())
            NodeUpdater.set(composer, layoutDirection, LayoutNodeOps.setLayoutDirection())
            NodeUpdater.set(composer, viewConfiguration, LayoutNodeOps.setViewConfiguration())
            composer.enableReusing()
            materialized.invoke(SkippableNodeUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-1163856341)

            val title = item.title
            composer.startReplaceableGroup(1498140985)
            // A null title emits nothing, but its group still opens and closes so the group
            // structure stays the same.
            if (title != null) {
                val textStyles = composer.consume(ThemeLocals.textStyles())
                TextElement.text(
                    title, null,
                    textStyles.styled(TextStyles.body(), ContrastModeColor.Foreground1, false),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 0, 0, 65530
                )
            }
            composer.endReplaceableGroup()

            val subtitle = item.subtitle
            if (subtitle != null) {
                val textStyles = composer.consume(ThemeLocals.textStyles())
                TextElement.text(
                    subtitle, null,
                    textStyles.styled(TextStyles.body(), ContrastModeColor.Foreground1, false),
                    0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 0, 0, 65530
                )
            }

            // Close the groups and the node opened above
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // Reruns with the resolved click, the same defaults and bit 0 of changed set; a null
            // scope registers nothing.
            composer.endRestartGroup()?.updateScope { nextComposer, _ ->
                listHeader(item, click, nextComposer, changed or 1, defaults)
            }
        }
    }
}
