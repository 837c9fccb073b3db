/*
 * Flattens a QnaScreenState into a 22-element list for saving. It reads each state holder's
 * current value and casts it to its expected type. Position in the list is the only key: draftText
 * sits at index 3, expandedQuestionIds at 15 and sorting at 21. Anything that reads the list back
 * must therefore use this same order.
 */
package o

import com.prirero.android.ui.livestream.state.QnASorting
import java.util.ArrayList
import kotlin.jvm.internal.Lambda

object TimingSnapshotMapper : Lambda<List<Any?>>(2), Function2<StateSaveScope, QnaScreenState, List<Any?>> {
    /**
     * A field whose holder is not a StateHolder, or whose value has another type, makes the cast
     * throw. expandedQuestionIds is copied into a new ArrayList, so later changes to the live
     * collection do not alter the snapshot.
     */
    override fun invoke(
        composer: StateSaveScope,
        timing: QnaScreenState
    ): List<Any?> = listOf(
        (timing.isInputExpanded as StateHolder).getValue() as Boolean,
        (timing.isSortMenuShown as StateHolder).getValue() as Boolean,
        (timing.isFilterMenuShown as StateHolder).getValue() as Boolean,
        (timing.draftText as StateHolder).getValue() as String,
        (timing.isAnonymous as StateHolder).getValue() as Boolean,
        (timing.isRefreshing as StateHolder).getValue() as Boolean,
        (timing.showOwnQuestions as StateHolder).getValue() as Boolean,
        (timing.showAnswered as StateHolder).getValue() as Boolean,
        (timing.showUnanswered as StateHolder).getValue() as Boolean,
        (timing.showHidden as StateHolder).getValue() as Boolean,
        (timing.showPinned as StateHolder).getValue() as Boolean,
        (timing.showReplies as StateHolder).getValue() as Boolean,
        (timing.isDeleteDialogShown as StateHolder).getValue() as Boolean,
        (timing.isEditDialogShown as StateHolder).getValue() as Boolean,
        (timing.isReportDialogShown as StateHolder).getValue() as Boolean,
        ArrayList(timing.expandedQuestionIds),
        (timing.isSubmitting as StateHolder).getValue() as Boolean,
        (timing.isLoadingMore as StateHolder).getValue() as Boolean,
        (timing.isEmptyStateShown as StateHolder).getValue() as Boolean,
        (timing.isModerationShown as StateHolder).getValue() as Boolean,
        (timing.isErrorShown as StateHolder).getValue() as Boolean,
        (timing.sorting as StateHolder).getValue() as QnASorting
    )
}
