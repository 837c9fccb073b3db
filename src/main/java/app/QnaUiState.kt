/*
 * Immutable snapshot of the Q&A screen: settings flags, the highlighted question, the questions in
 * two orders, and the upvoted question ids.
 */
package app

import com.prirero.android.ui.livestream.model.Question

data class QnaUiState(
        val upvotingEnabled: Boolean,
        val anonymousAllowed: Boolean,
        val highlightedQuestion: Question?,
        val questions: List<Question>,
        val questionsSortedByUpvotes: List<Question>,
        val upvotedQuestionsIds: List<String>,
        val emptyString: String,
        val eventImageUrl: String
)
