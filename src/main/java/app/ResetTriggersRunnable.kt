/*
 * Resets a trigger tracker so its triggers are flagged for a fresh sync, and builds a clickable
 * footer entry. The run method takes the tracker's lock and then the lock of its observedTables.
 * The companion's composable opens a restart group and nests replaceable groups and one layout
 * node inside it, then closes them in reverse order.
 */
package app

import androidx.compose.ui.unit.LayoutDirection
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.models.AppScriptInfo
import kotlin.jvm.internal.Intrinsics

class ResetTriggersRunnable(@JvmField val tracker: TriggerTracker) : Runnable {
    // Marks the tracker as uninitialized and flags every trigger for a fresh sync.
    override fun run() {
        // The tracker is locked first and observedTables second, so the flag and the trigger
        // states are changed while both monitors are held.
        synchronized(tracker) {
            tracker.initialized = false
            synchronized(tracker.observedTables) {
                // fill(false) clears every entry. needsSync is set under the same lock, so any
                // code that locks observedTables sees the cleared states and the flag together.
                tracker.observedTables.triggerStates.fill(false)
                tracker.observedTables.needsSync = true
            }
        }
    }

    companion object {

        // Clickable footer entry: a centered column with a 24dp icon above the action label.
        @JvmStatic
        fun toFooterActionComposable(rowScope: RowLayout.Scope, id: FooterAction, function: Function2<String, AppScriptInfo, Unit>, composer: UiComposer, i: Int) {
            // This restart group is closed by endRestartGroup at the end of the method. Every
            // start call below needs a matching end call, or the group structure breaks.
            val scopeComposer: UiComposer = composer.startRestartGroup(113308583)
            if (CompositionTrace.tracer?.isTraceInProgress() == true) {
                Intrinsics.checkNotNullParameter("com.prirero.android.homefeed.composables.toFooterActionComposable (FooterActionComposable.kt:23)", "")
            }
            val center: Arrangements.HorizontalOrVertical = Arrangements.center()
            // A click calls function with the entry's name and script. The weight of 1.0f with
            // fill set to true makes this entry share the row's width with other weighted
            // children.
            val clickableModifier: UiModifier = rowScope.weight(ClickableModifiers.clickable(UiModifier.EMPTY, false, null, null, { function.invoke(id.name, id.script) }, 7), 1.0f, true)
            val horizontal: Alignments.Horizontal = Alignments.Defaults.centerHorizontally()
            scopeComposer.startReplaceableGroup(-483455358)
            val measurePolicy: LayoutPolicy = ColumnLayout.columnMeasurePolicy(center as Arrangements.Vertical, horizontal, scopeComposer, 54)
            scopeComposer.startReplaceableGroup(-1323940314)
            val density: ScreenDensity = scopeComposer.consume(UiLocals.localDensity()) as ScreenDensity
            val direction: LayoutDirection = scopeComposer.consume(UiLocals.localLayoutDirection()) as LayoutDirection
            val viewConfig: ViewConfig = scopeComposer.consume(UiLocals.localViewConfiguration()) as ViewConfig
            val nodeFactory: Function0<UiNode> = UiNode.Setters.nodeConstructor()
            val materializer: Function3<NodeUpdater<UiNode>, UiComposer, Int, Unit> = LayoutHelpers.materializerOf(clickableModifier)
            // Node creation throws at once unless the current applier is a NodeApplier.
            if (scopeComposer.currentApplier() !is NodeApplier) {
                throw IllegalStateException("Invalid applier")
            }
            scopeComposer.startReusableNode()
            // On first composition a new node is created; on recomposition the existing node is
            // reused.
            if (scopeComposer.isInserting()) {
                scopeComposer.createNode(nodeFactory)
            } else {
                scopeComposer.useNode()
            }
            // Reusing stays off while the measure policy, density, layout direction and view
            // configuration are written, and is turned back on before the modifier is
            // materialized.
            scopeComposer.disableReusing()
            NodeUpdates.update(scopeComposer, measurePolicy, UiNode.Setters.setMeasurePolicy())
            NodeUpdates.update(scopeComposer, density, UiNode.Setters.setDensity())
            NodeUpdates.update(scopeComposer, direction, UiNode.Setters.setLayoutDirection())
            NodeUpdates.update(scopeComposer, viewConfig, UiNode.Setters.setViewConfiguration())
            scopeComposer.enableReusing()
            materializer.invoke(NodeUpdater(scopeComposer), scopeComposer, 0)
            scopeComposer.startReplaceableGroup(2058660585)
            scopeComposer.startReplaceableGroup(-1163856341)
            val s: String = IconResolver.resolveIconName(id.icon, null, true, 2, null)
            scopeComposer.startReplaceableGroup(1998134191)
            val painter: IconPainter = IconPainters.painterFor(s, scopeComposer)
            scopeComposer.endReplaceableGroup()
            // The icon is drawn at 24dp by 24dp and given a null content description.
            ImageViews.image(painter as PainterSource, null, SizeModifiers.size(UiModifier.EMPTY, Dimensions.dp(24.0f), Dimensions.dp(24.0f)), null, null, 0.0f, null, scopeComposer, 432, 120)
            val align: Int = TextAlignment.center()
            val s2: String = id.label
            val textModifier: UiModifier = SizeModifiers.fillWidth(UiModifier.EMPTY)
            val l: Long = (scopeComposer.consume(ContrastLocals.localColorResolver()) as ContrastColorResolver).resolve(ColorValues.color((4286414978L and 0xffffffffL) shl 32), ContrastModeColor.Foreground2, false)
            val fontWeight: FontWeightValue = FontWeightValue(600)
            // The float bits of 12 go in the low 32 bits, and 0x100000000L sets bit 32 above them.
            val fontSize: Long = TextUnits.pack(0x100000000L or (12.0f.toBits().toLong() and 0xffffffffL))
            val style: TextStyling = TextStyling(l, fontSize, fontWeight, null, null, null, null, 0L, null, null, null, 0L, null, null, null, null, 0L, null, 262136)
            TextViews.text(s2, textModifier, 0L, 0L, null, null, null, 0L, null, TextAlignment.box(align), 0L, 0, false, 0, null, style, scopeComposer, 48, 0, 32252)
            scopeComposer.endReplaceableGroup()
            scopeComposer.endReplaceableGroup()
            // The node started above ends here, after its children. The next two calls close the
            // groups opened before the node, in reverse order.
            scopeComposer.endNode()
            scopeComposer.endReplaceableGroup()
            scopeComposer.endReplaceableGroup()
            // When recomposition is possible, the returned scope calls this method again with the
            // same arguments and with bit 0 of i set.
            scopeComposer.endRestartGroup()?.updateScope { next: UiComposer, _: Int ->
                toFooterActionComposable(rowScope, id, function, next, i or 1)
            }
        }
    }
}
