/*
 * Draws a close icon tinted with the first text colour of the held QuestionsColors, unless the
 * composer reports that nothing changed.
 */
package o

import com.prirero.reraa17.R
import kotlin.jvm.internal.Intrinsics

internal class CloseIconLambda(private val expanded: QuestionsColors) : (UiComposer, Int) -> Unit {

    override fun invoke(it: UiComposer, i: Int) {
        // Masked with 0xb, a value of 2 together with a skipping composer skips the group instead
        // of redrawing the icon.
        if ((i and 0xb) == 2 && it.skipping) {
            it.skipToGroupEnd()
        } else {
            val tracer = ComposerHolder.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.HighlightedQuestionCard.<anonymous>.<anonymous>.<anonymous> (Questions.kt:443)", "")
            }
            IconComposables.Icon(PainterResources.painterResource(R.drawable.close, it), "close", null, this.expanded.textColors.get(0).value, it, 56, 4)
        }
    }
}
