/*
 * Fetches the live stream's initial state after a random delay and, on success, writes questions,
 * the viewer count and an optional poll into liveStreamState, marking it loaded. A poll with an
 * execution id first gets a live subscription that matches its type. It is then kept only if
 * shouldShowPoll accepts it. Non-success results leave the state untouched.
 */
package app

import shared.LiveStreamComposeViewModel
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.livestream.model.Interaction
import com.prirero.android.ui.livestream.model.Poll
import com.prirero.android.ui.livestream.model.Question
import com.prirero.android.ui.livestream.model.Type
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

suspend fun loadInitialState(maxDelay: Long, viewModel: LiveStreamComposeViewModel) {
    // Waits a random 0..maxDelay ms inclusive, e.g. 0 to 500 for 500; a negative maxDelay gives an
    // empty range, whose random() throws.
    delay((0..maxDelay).random())

    val result = viewModel.repository.getInitialState(
        viewModel.eventProvider.event!!,
        viewModel.liveStreamId!!
    )
    if (result is NetworkResult.Success) {
        val data = result.data
        val questions = data.questions
        val pollContainer = data.poll

        // Poll
        val pollExecution = pollContainer?.pollExecution
        val pollExecutionId = pollExecution?.id
        val shouldReadPoll = (pollContainer != null &&
                pollExecution != null &&
                pollExecutionId != null)
        var poll: Poll? = null
        if (shouldReadPoll) {

            // Multiple-choice polls with live results subscribe to results and word clouds to
            // their word cloud; other types get no subscription. This happens even when the poll
            // is later hidden.
            if (pollExecution!!.type == Type.MULTIPLE_CHOICE && pollExecution!!.showResultsLive) {
                viewModel.pollSubscriptions.subscribeToResults(pollExecutionId!!)
            } else {
                if (pollExecution.type == Type.WORD_CLOUD) {
                    viewModel.pollSubscriptions.subscribeToWordCloud(pollExecutionId!!)
                }
            }

            poll = pollContainer
            if (!(viewModel.shouldShowPoll(pollContainer!!))) {
                poll = null
            }
        }

        // Takes the first highlighted question, or null when none is highlighted or the list is
        // null.
        val question = questions?.find { it.status == Question.Status.highlighted }

        viewModel.liveStreamState.update {
            it.copy(
                questions = questions,
                questionsSortedByUpvotes = data.questionsSortedByUpvotes,
                upvotedQuestionsIds = data.upvotedQuestionsIds,
                question = question,
                interaction = Interaction(
                    viewers = data.viewers
                ),
                poll = poll?.let {
                    viewModel.preparePoll(it)
                },

                isLoaded = true,
                hasPoll = poll != null
            )
        }
    }
}
