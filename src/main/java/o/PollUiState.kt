/*
 * Holds an immutable snapshot of a poll for display, carried as the optional pollUiState of both
 * non-empty StreamUiState cases.
 */
package o

import com.prirero.android.ui.livestream.model.PollAnswer
import com.prirero.android.ui.livestream.model.Type

/**
 * As a data class, copy() yields updated states and equality compares every field.
 */
data class PollUiState(
    val id: String?,
    val userAnswers: List<String>,
    val blockedUserAnswers: List<String>,
    val results: Map<String, Float>?,
    val question: String?,
    val answers: List<PollAnswer>,
    val resultsReleased: Boolean,
    val answerLimit: Int,
    val type: Type?,
    val wordCloudState: WordCloudState?,
    val pollCountdownState : PollCountdownState?,
    val isAnswersLimitExceeded: Boolean,
    val shouldShowResultsLive : Boolean,
    val incomingPoll: Boolean
)
