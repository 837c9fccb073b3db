/*
 * Renders the sorting row followed by a divider inside a list scope. The stored state, boolean and
 * flags go on to SortingRow, and the divider is tinted with the second background colour of the
 * held palette.
 */
package o

import androidx.fragment.app.strictmode.FragmentStrictMode
import kotlin.jvm.internal.Intrinsics

internal class QuestionListLambda(private val expanded: QuestionsState, private val force: Boolean, private val value: Int, private val pause: QuestionsColors) : (FragmentStrictMode.write, UiComposer, Int) -> Unit {

    override fun invoke(it: FragmentStrictMode.write, composer: UiComposer, changed: Int) {
        // Masked with 0x51, a value of 16 together with a skipping composer skips both the row and
        // the divider.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val tracer = ComposerHolder.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter("com.prirero.android.ui.livestream.compose.composables.QuestionList.<anonymous>.<anonymous>.<anonymous> (Questions.kt:157)", "")
            }
            val state = this.expanded
            val flag = this.force
            // Bits 7–9 of flags drop to bits 1–3 and bits 1–3 rise to bits 4–6; for example flags
            // 0x86 gives 2 or 48, which is 50.
            val flags = this.value
            // remaps the outer changed flags onto SortingRow's parameter slots
            QuestionsComposables.SortingRow(state, flag, composer, ((flags shr 6) and 0xe) or ((flags shl 3) and 0x70))
            Dividers.Divider(null, this.pause.backgroundColors.get(1).value, 0.0f, 0.0f, composer, 0, 13)
        }
    }
}
