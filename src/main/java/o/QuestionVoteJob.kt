package o

import com.prirero.android.ui.livestream.model.Question
import kotlinx.coroutines.flow.update

/**
 * Stores [question] in the state with the upvote count of the matching entry in the current
 * questions (or its own count when there is none), or clears it when [question] is `null`,
 * then emits [isUpvoted].
 */
suspend fun LiveStreamViewModel.questionVoteJob(
    isUpvoted: Boolean,
    question: Question?,
) {
    // A fresher upvote count from the current question list replaces the question's own count.
    _state.update { state ->
        val submittedQuestion = question?.copy(
            upvotes = state.questions?.find { it.id == question.id }?.upvotes ?: question.upvotes
        )

        state.copy(question = submittedQuestion)
    }
    // Emitted after the state update, so collectors already see the new question.
    _vote.emit(isUpvoted)
}
