/*
 * Emits the poll results section only when the poll state carries result timing; otherwise nothing
 * is drawn.
 */
package o

import kotlin.jvm.internal.Intrinsics

/** Shows the poll results section once result data is available. */
class ShowPollResultsLambda(
    private val pollState: PollState
) : (CardContentScope, NodeComposer, Int) -> Unit {
    override fun invoke(lambda: CardContentScope, composer: NodeComposer, changed: Int) {
        val tracer = ComposerHolder.tracer
        if (tracer != null && tracer.isTraceInProgress()) {
            Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.showPoll.<anonymous>.<anonymous>.<anonymous> (Polling.kt:291)", "")
        }
        // When resultsTiming is null the let block is skipped. Otherwise its first and second
        // parts go straight to PollResultsSection.
        pollState.resultsTiming?.let { Polling.PollResultsSection(it.first, it.second, composer, 0) }
    }
}
