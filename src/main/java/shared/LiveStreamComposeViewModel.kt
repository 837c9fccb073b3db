/*
 * Holds the live stream screen's state in one MutableStateFlow, which every change replaces with a
 * copy. Creation loads the stream and its initial state through the app package's functions, then
 * registers this viewer as watching. The screen reads contentState, uiState and messages, and
 * calls the action methods. Questions and poll answers change the state only after the server
 * answers; upvotes change it at once and are sent later. onCleared undoes the registration and
 * clears the shared copy of the state; Factory builds the view model from the saved-state handle's
 * stream id.
 */
package shared

import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.LiveStreamDataSource
import app.PendingUpdates
import app.PollSubscriptions
import app.loadInitialState
import app.loadLiveStream
import app.markStreamEnded
import app.sendPendingUpdates
import app.trackWaitingAndRefresh
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.domain.model.livestream.LiveStreamRepositoryObject
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.livestream.LiveStreamComposeFragment
import com.prirero.android.ui.livestream.model.Poll
import com.prirero.android.ui.livestream.model.Type
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.analytics.events.PrireRoAnalyticsEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider
import o.EventDispatcher
import o.LiveStreamService
import o.UserInfoDeserializer

/**
 * The live stream screen's state: the stream and its initial state (questions, poll, viewers) loaded from
 * the event's live-stream endpoints, this viewer's questions, upvotes and poll answers sent back, and the
 * stream's state shared with the locator (liveStreamData) while the screen is open.
 */
class LiveStreamComposeViewModel(
    val liveStreamId: String?,
    val repository: LiveStreamService = LiveStreamDataSource(),
    val eventProvider: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    val analyticsTracker: EventDispatcher = EventDispatcher.instance
) : ViewModel() {

    /**
     * Starts with only the id, so the stream is null and contentState is Loading until
     * loadLiveStream fills it.
     */
    val liveStreamState = MutableStateFlow(LiveStreamRepositoryObject(liveStreamId = liveStreamId))
    val uiState: StateFlow<LiveStreamRepositoryObject> = liveStreamState.asStateFlow()
    /**
     * The screen adds events here; the collector in init handles them and clears the list.
     */
    val pendingEvents = MutableStateFlow<List<LiveStreamUiEvent>>(emptyList())
    /** Translation keys of the notices to show, oldest first. */
    val messages = MutableStateFlow<List<String>>(emptyList())
    /**
     * A var, because upvote and removeUpvote return a new value that toggleUpvote stores back.
     */
    var pendingUpdates = PendingUpdates()
    /**
     * Each signal is converted to a Poll with Jackson and replaces the state's poll, or clears it
     * when shouldShowPoll refuses it; a null stream id subscribes with an empty one.
     */
    val pollSubscriptions = PollSubscriptions(DatadogUserInfoProvider.scrollableView, liveStreamId.orEmpty()) { signal ->
        val poll = ObjectMapperFactory.getMapper().convertValue(signal, object : TypeReference<Poll>() {})
        liveStreamState.update { it.copy(poll = if (shouldShowPoll(poll)) preparePoll(poll) else null) }
    }

    /**
     * The order of the branches decides ties: a stream flagged ended shows Ended even while still
     * PENDING, and a PUBLISHED third-party stream shows Waiting, not ThirdPartyStream. Eagerly
     * keeps the value current with no collector, which isInPipMode relies on.
     */
    val contentState: StateFlow<LiveStreamContentState> = liveStreamState.map { state ->
        val stream = state.stream
        when {
            stream == null -> LiveStreamContentState.Loading
            state.ended -> LiveStreamContentState.Ended
            stream.state == LiveStream.State.PENDING || stream.state == LiveStream.State.PUBLISHED -> LiveStreamContentState.Waiting
            stream.provider == LiveStream.Provider.THIRD_PARTY -> LiveStreamContentState.ThirdPartyStream(stream.url, stream.isEmbedded)
            else -> LiveStreamContentState.Live(stream.url.orEmpty())
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, LiveStreamContentState.Loading)

    private var pipEnabled = false
    /**
     * True only after startWatching succeeded, so onCleared calls stopWatching only then.
     */
    private var watching = false
    /**
     * The one running send; toggleUpvote starts a new one only when this one is done.
     */
    private var sendJob: Job? = null
    /**
     * The answers this viewer sent, by poll execution id, so preparePoll can put them back on
     * polls that arrive from the subscription.
     */
    private val pollAnswers = mutableMapOf<String, List<String>>()
    /**
     * The last value reported for each attribute, so report skips repeats.
     */
    private val sentEvents = mutableMapOf<String, String>()

    init {
        // Copies every state to the shared liveStreamData for as long as the view model's scope
        // runs.
        liveStreamState.onEach { DatadogUserInfoProvider.liveStreamData.value = it }.launchIn(viewModelScope)
        pendingEvents.onEach { events ->
            if (events.isNotEmpty()) {
                // Clearing first stops a second handling; the resulting empty list passes through
                // the isNotEmpty check without effect.
                pendingEvents.value = emptyList()
                // Back from picture-in-picture the stream may have moved on while the window was small.
                if (PipModeExitedEvent in events) refreshLiveStream()
            }
        }.launchIn(viewModelScope)
        // Without an id or an initialized event, nothing loads and the screen stays on Loading.
        if (!liveStreamId.isNullOrEmpty() && eventProvider.isEventInitialized) {
            // These three steps run one after another in a single coroutine: the stream, then the
            // initial state, then the watching registration.
            viewModelScope.launch {
                loadLiveStream(0, this@LiveStreamComposeViewModel)
                loadInitialState(0, this@LiveStreamComposeViewModel)
                val interaction = repository.startWatching(eventProvider.event, liveStreamId)
                // On any other result, watching stays false and the interaction (with its viewer
                // count) stays empty.
                if (interaction is NetworkResult.Success) {
                    watching = true
                    liveStreamState.update { it.copy(interaction = interaction.data) }
                }
            }
        }
    }

    fun updateLiveStream(data: LiveStream) {
        liveStreamState.update { it.copy(stream = data) }
    }

    fun onLiveStreamUpdated() {
        viewModelScope.launch {
            markStreamEnded(false, this@LiveStreamComposeViewModel)
            trackWaitingAndRefresh(this@LiveStreamComposeViewModel)
        }
    }

    fun refreshLiveStream() {
        viewModelScope.launch { loadLiveStream(0, this@LiveStreamComposeViewModel) }
    }

    /** Closed polls without results go; a published stream shows a multiple-choice poll only with its results. */
    fun shouldShowPoll(poll: Poll): Boolean {
        val execution = poll.pollExecution ?: return false
        // Example: a PUBLISHED stream with a MULTIPLE_CHOICE poll and showResults false gives
        // false; an open poll on a live stream gives true.
        if (liveStreamState.value.stream?.state == LiveStream.State.PUBLISHED &&
            execution.type == Type.MULTIPLE_CHOICE && !execution.showResults
        ) return false
        return !(execution.votingClosed && !execution.showResults)
    }

    /** The answers this viewer sent win over the ones the poll came with. */
    fun preparePoll(poll: Poll): Poll =
        poll.copy(userAnswers = pollAnswers[poll.pollExecution?.id.orEmpty()] ?: poll.userAnswers)

    fun askQuestion(text: String, anonymous: Boolean) {
        // With no stream id, the question is dropped; the text is not checked for blank here.
        val id = liveStreamId ?: return
        viewModelScope.launch {
            when (repository.postQuestion(eventProvider.event, id, text, anonymous)) {
                is NetworkResult.Success -> {
                    messages.update { it + "qna.input.posted" }
                    // Reloading the initial state shows the posted question in the list.
                    loadInitialState(0, this@LiveStreamComposeViewModel)
                }
                is NetworkResult.Error -> messages.update { it + "qna.input.error" }
                else -> {}
            }
        }
    }

    /** Counts the upvote at once; the changes go out together a second later (sendPendingUpdates). */
    fun toggleUpvote(questionId: String) {
        val upvoted = liveStreamState.value.upvotedQuestionsIds.orEmpty()
        // The question being in the upvoted set decides the direction, e.g. upvoted with 5 votes
        // shows 4 after the tap.
        val removing = questionId in upvoted
        pendingUpdates = if (removing) pendingUpdates.removeUpvote(questionId) else pendingUpdates.upvote(questionId)
        val change = if (removing) -1 else 1
        liveStreamState.update { state ->
            state.copy(
                upvotedQuestionsIds = if (removing) upvoted - questionId else upvoted + questionId,
                questions = state.questions?.map { if (it.id == questionId) it.copy(upvotes = it.upvotes + change) else it }
            )
        }
        // Taps made while a send runs only change pendingUpdates; the running send is not
        // restarted.
        if (sendJob?.isActive != true) sendJob = viewModelScope.launch { sendPendingUpdates(this@LiveStreamComposeViewModel) }
    }

    fun answerPoll(answers: List<String>) {
        // Returns without a request if the id, the poll or its execution id is missing.
        val id = liveStreamId ?: return
        val poll = liveStreamState.value.poll ?: return
        val pollId = poll.pollExecution?.id ?: return
        viewModelScope.launch {
            when (val result = repository.postPollAnswers(eventProvider.event, id, pollId, answers)) {
                is NetworkResult.Success -> {
                    // Stored as the poll's answers at the time of the tap plus the new ones, e.g.
                    // ["a"] + ["b"] gives ["a","b"].
                    pollAnswers[pollId] = poll.userAnswers + answers
                    // Builds on the poll captured before the request, with the execution the
                    // server returned.
                    liveStreamState.update { it.copy(poll = preparePoll(poll.copy(pollExecution = result.data))) }
                    messages.update { it + "live-stream.polling.alert.thank_you_for_answer" }
                }
                is NetworkResult.Error -> {
                    // The server's error code is read from the error body only for a refusal (400).
                    val code = runCatching {
                        // Any parse failure, or a body without a string "error", gives null.
                        // Example: a 400 with ANSWER_LIMIT_EXCEEDED gives the "cannot submit more"
                        // notice; a 500 always gives the generic error.
                        ObjectMapperFactory.getMapper().readValue(result.exception.message ?: "", object : TypeReference<Map<String, Any?>>() {})["error"] as? String
                    }.getOrNull().takeIf { result.httpCode == 400 }
                    val message = when (code) {
                        "ANSWER_LIMIT_EXCEEDED" -> "live-stream.polling.alert.you_cannot_submit_more"
                        "ANSWER_CONTAINS_BLOCKED_WORDS" -> "live-stream.polling.alert.blockedWords"
                        else -> "live-stream.polling.error"
                    }
                    if (code == "ANSWER_CONTAINS_BLOCKED_WORDS") {
                        // Keeps the refused words on the poll, so the screen can tell them apart.
                        liveStreamState.update { it.copy(poll = poll.copy(blockedUserAnswers = poll.blockedUserAnswers + answers)) }
                    }
                    messages.update { it + message }
                }
                else -> {}
            }
        }
    }

    fun removeMessage(message: String) {
        // Removes only the first equal key, so a notice queued twice still shows once more.
        messages.update { it - message }
    }

    fun pipModeEnabled(enabled: Boolean) {
        pipEnabled = enabled
    }

    /** Picture-in-picture only while it is enabled and a stream plays in the screen. */
    fun isInPipMode(): Boolean = pipEnabled && contentState.value is LiveStreamContentState.Live

    /** Reports the highlighted question and the poll seen, each once until it changes. */
    fun reportAnalyticEvents() {
        val state = liveStreamState.value
        state.question?.id?.let { report(it, "live_qna_question") }
        // A poll without an execution id is reported as "unknown"; once showResults turns on, the
        // value changes and the poll is reported again.
        state.poll?.pollExecution?.let { report(it.id ?: "unknown", if (it.showResults) "poll-execution-result" else "poll-execution") }
    }

    private fun report(attr: String, value: String) {
        // Example: the same poll id seen as "poll-execution" on each call is sent once;
        // "poll-execution-result" afterwards is sent again.
        if (sentEvents[attr] != value) {
            sentEvents[attr] = value
            analyticsTracker.send(PrireRoAnalyticsEvent("view", attr, value))
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Ends the poll subscription, undoes the watching registration if one was made, and
        // empties the shared copy of the state.
        pollSubscriptions.clear()
        if (watching) repository.stopWatching(eventProvider.event, liveStreamId.orEmpty())
        DatadogUserInfoProvider.liveStreamData.value = null
    }

    /**
     * The stream id comes from the saved-state handle under the fragment's key; a missing id gives
     * null, and then nothing loads.
     */
    class Factory(owner: SavedStateRegistryOwner, defaultArgs: Bundle?) :
        AbstractSavedStateViewModelFactory(owner, defaultArgs) {

        /**
         * The cast is unchecked because this view model is returned for any requested class.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T =
            LiveStreamComposeViewModel(handle.get<String>(LiveStreamComposeFragment.LIVE_STREAM_ID_KEY)) as T
    }
}
