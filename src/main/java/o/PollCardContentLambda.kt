/*
 * Renders the poll card title as full-width text with centered box alignment inside a layout
 * scope. When the change flags and the composer allow skipping, nothing is emitted.
 */
package o

import kotlin.jvm.internal.Intrinsics

/** Shows the poll card title across the full width. */
internal class PollCardContentLambda(
    private val title: String
) : (LayoutScopes.ScopeHolder, NodeComposer, Int) -> Unit {
    override fun invoke(scope: LayoutScopes.ScopeHolder, composer: NodeComposer, changed: Int) {
        // If the flags masked with 0x51 equal 16 and the composer is skipping, the earlier output
        // stands and only the group end is jumped to.
        if ((changed and 0x51) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            val tracer = ComposerHolder.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.PollInformationCard.<anonymous>.<anonymous>.<anonymous>.<anonymous> (Polling.kt:586)", "")
            }
            val modifier = Sizing.fillMaxWidth(UiModifier.EMPTY)
            val alignment = TextAlignment.center()
            // Only the title, the full-width modifier and the box-wrapped center alignment are
            // set; the other arguments stay at zero or null.
            TextComposables.text(title, modifier, 0L, 0L, null, null, null, 0L, null, TextAlignment.box(alignment), 0L, 0, false, 0, null, null, composer, 48, 0, 65020)
        }
    }
}
