/*
 * Zero-argument callback that puts the shared sorting state into ascending time order, then sets
 * the boolean flag to false.
 */
package o

import com.prirero.android.ui.livestream.state.QnASorting
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class AscendingSortResetAction(
    private val timing: QnaInteractionState,
    private val flag: ValueProvider<Boolean>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        timing.sortingState.set(QnASorting.TimeAscending)
        flag.set(false)
    }
}
