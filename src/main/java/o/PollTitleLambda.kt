/*
 * Emits the poll title as text with centered box alignment. It returns early when the change flags
 * allow skipping.
 */
package o

import kotlin.jvm.internal.Intrinsics

/** Shows the poll title text. */
internal class PollTitleLambda(
    private val title: String
) : (LayoutScopes.ScopeHolder, NodeComposer, Int) -> Unit {
    override fun invoke(scope: LayoutScopes.ScopeHolder, composer: NodeComposer, changed: Int) {
        // The early return leaves the previously emitted text in place when the flags masked with
        // 0x51 equal 16.
        if ((changed and 0x51) == 16 && composer.isSkipping()) { composer.skipToGroupEnd(); return }
        val tracer = ComposerHolder.tracer
        if (tracer != null && tracer.isTraceInProgress()) {
            Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.PollInformationCard.<anonymous>.<anonymous>.<anonymous> (Polling.kt:633)", "")
        }
        // The modifier argument is null, so unlike the card title this text is not given a
        // full-width modifier.
        TextComposables.text(title, null, 0L, 0L, null, null, null, 0L, null, TextAlignment.box(TextAlignment.center()), 0L, 0, false, 0, null, null, composer, 0, 0, 65022)
    }
}
