/*
 * Zero-argument callback that sets the shared sorting state to sort by upvotes and then writes
 * false to the given flag.
 */
package o

import com.prirero.android.ui.livestream.state.QnASorting
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class UpvotesSortResetAction(
    private val timing: QnaInteractionState,
    private val flag: ValueProvider<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        timing.sortingState.set(QnASorting.Upvotes)
        flag.set(false)
    }
}
