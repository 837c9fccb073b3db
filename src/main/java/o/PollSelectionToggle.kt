package o

import com.prirero.android.ui.livestream.model.PollAnswer

class PollSelectionToggle(
    private val multiple: Boolean,
    private val ignoreLimit: Boolean,
    private val selectedIds: MutableList<String>,
    private val limit: PollLimitHolder,
    private val answer: PollAnswer,
) : Function0<Unit> {
    override fun invoke() {
        // Multiple choice toggles the answer within the limit; single choice replaces the selection.
        if (multiple) {
            // ignoreLimit skips the count check. With a limit of 2 and two answers selected,
            // canAdd is false.
            val canAdd = ignoreLimit || selectedIds.size < limit.answerLimit
            // remove returns false only when the id was absent, so one call either deselects or
            // signals an add. At the limit, a selected answer can still be removed.
            if (!selectedIds.remove(answer.id) && canAdd) {
                selectedIds.add(answer.id)
            }
        } else {
            selectedIds.clear()
            selectedIds.add(answer.id)
        }
    }
}
