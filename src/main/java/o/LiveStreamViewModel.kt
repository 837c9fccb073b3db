/*
 * Drives a live stream screen by turning the live stream source's data, the user's question votes
 * and a set of blocked poll ids into one UI state, and by sending questions and poll answers back
 * through that source. The constructor reads the stream id from saved arguments, registers two
 * player listeners and builds the session link and empty Q&A text, and it must finish all of this
 * before the combined state flow starts. Side channels carry the rest: `messages` is an
 * append-only list of one-off items, and `notices` holds user-visible alerts until they are
 * removed. Tracking events are sent whenever the computed state shows a question or poll, but only
 * when the value changes. `onCleared` undoes the registrations and store writes made in `init`.
 */
package o

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.appscripts.AppScriptsExecutor
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.models.navdoc.WebViewNavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.analytics.events.LiveStreamEvent
import com.prirero.android.utils.analytics.events.PrireRoAnalyticsEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.util.Locale

@Suppress("UNCHECKED_CAST")
class LiveStreamViewModel constructor(
    savedStateHandle: StateHandle,
    private val liveStreamSource: LiveStreamSource = ServiceLocator.defaultLiveStreamSource(),
    state: SessionState = ServiceLocator.defaultSessionState(),
    val stringProvider: StringProvider = ServiceLocator.defaultStringProvider(),
    private val appScriptsExecutor: AppScriptsExecutor = ServiceLocator.defaultAppScriptsExecutor(),
    val eventDispatcher: EventDispatcher = EventDispatcher.defaultInstance(),
    private val analytics: AnalyticsSender = ServiceLocator.defaultAnalyticsSender(),
    private val contrastModeHelper: ContrastModeHelper = ServiceLocator.defaultContrastModeHelper(),
    isTest: Boolean = false
) : CoroutinePresenter() {
    var selectedIndex = 0
    var lastTimestamp = 0L
    var captionLabels: Map<String, String>? = null
    var qnaModerationEnabled = false
    var isHandled = false

    /**
     * Ids of poll executions the user may no longer answer; it is one of the three inputs to
     * `uiState`, so adding an id recomputes the state.
     */
    private val pollIdState = MutableStateFlow<List<String>>(listOf())

    val liveStream = liveStreamSource.liveStream()
    /**
     * Append-only stream of one-off UI items (Published, Finished, HardRelease, Submitting, Stop,
     * Error); every writer copies the list and adds one entry, and nothing here removes entries.
     */
    val messages = MutableStateFlow<List<ListItem>>(listOf())
    val messagesState = messages.asStateFlow()
    /**
     * Alerts shown to the user; `sendQuestion` and `reportAnswer` append to it, and `removeNotice`
     * drops entries by id.
     */
    val notices = LiveStreamUtils.stateOf(listOf<Message>())
    /**
     * Null means there are no caption tracks to offer; the caption listener never writes an empty
     * list.
     */
    val captionTracks = LiveStreamUtils.stateOf<List<SubtitleTrack>?>(null)

    private var navDoc: WebViewNavDoc? = null
    private lateinit var liveStreamId: String

    /**
     * Player listener that reacts only to subtitle track changes, turning raw tracks into labelled
     * tracks for `captionTracks`.
     */
    private val captionListener = object : PlayerListener {
        override fun onMetaData(metaData: Map<*, *>) {}
        override fun onRenderedFirstFrame() {}
        override fun onLoadingChanged(isLoading: Boolean) {}
        override fun onMutedStateChanged(muted: Boolean) {}
        override fun sendStatistics(
            sessionId: String,
            playlistId: String?,
            uri: String?,
            type: String?,
            codec: String?,
            resolution: String,
            bitrate: Int,
            bufferCount: Int,
            currentPosition: Long,
            playlistUri: String
        ) {
        }

        override fun onSubtitlesTracksInfoChanged(textTracks: List<SubtitleTrack>) {
            // captions are shown unless the stream is live with live captions disabled
            val showCaptions = LiveStream.State.LIVE != liveStream.value.stream?.state ||
                (LiveStream.State.LIVE == liveStream.value.stream?.state && liveStream.value.stream?.liveCaptionsEnabled == true)
            // Null when captions are hidden, which skips the write below and leaves
            // `captionTracks` unchanged; otherwise the labels filled in by the `uiState` combine,
            // or an empty map if none have arrived yet.
            val qnaCaptionLabels = if (showCaptions) captionLabels ?: emptyMap() else null

            qnaCaptionLabels?.let { captions ->
                captionTracks.write(
                    textTracks
                        .map { track ->
                            val trackLabel = track.label.orEmpty()
                            // Tracks with "caption_" in their label are looked up in the labels
                            // map; for example, "caption_en" with the map {"caption_en":
                            // "English"} becomes "English", while an unmapped one keeps its raw
                            // label and is removed by the filter below.
                            val isSmppCaption = trackLabel.contains("caption_")
                            val label = if (isSmppCaption) {
                                captions.getOrDefault(trackLabel, trackLabel)
                            } else {
                                // A track with no label falls back to the display name of its
                                // language code in the device locale; with neither a label nor a
                                // language, the label stays null or empty.
                                if (track.label.isNullOrEmpty()) {
                                    if (!track.language.isNullOrEmpty()) Locale(track.language!!).displayLanguage else track.label
                                } else {
                                    track.label
                                }
                            }

                            // The result keeps the track's id, language and selection flag and
                            // replaces only the label; if every track is filtered out, `takeIf`
                            // yields null.
                            SubtitleTrack(
                                id = track.id,
                                label = label,
                                language = track.language,
                                selected = track.selected
                            )
                        }
                        .filterNot { it.label.orEmpty().contains("caption_") }
                        .takeIf { it.isNotEmpty() }
                )
            }
        }
    }

    /**
     * Player listener that handles only statistics, sending them as a live stream analytics event
     * tagged with the current stream's document id and type.
     */
    private val statsListener = object : PlayerListener {

        override fun onMetaData(metaData: Map<*, *>) {}
        override fun onRenderedFirstFrame() {}
        override fun onLoadingChanged(isLoading: Boolean) {}
        override fun onMutedStateChanged(muted: Boolean) {}
        override fun onSubtitlesTracksInfoChanged(textTracks: List<SubtitleTrack>) {}

        override fun sendStatistics(
            sessionId: String, playlistId: String?, uri: String?, type: String?, codec: String?,
            resolution: String, bitrate: Int, bufferCount: Int, currentPosition: Long, playlistUri: String
        ) {
            // Nothing is sent while there is no stream; a missing document id becomes "" and a
            // missing document type stays null.
            liveStream.value.stream?.let {
                val documentType = it.analyticParams?.get("document_type") as? String
                val documentId = it.analyticParams?.get("document_id") as? String ?: ""
                val connectionType = ConnectivityInfo.connectionType()
                val metrics = LiveStreamEvent(
                    documentId,
                    documentType,
                    LiveStreamEvent.PlayerEvent(LiveStreamEvent.PlayerEvent.Source(uri, type), bufferCount, currentPosition),
                    LiveStreamEvent.NetworkInfo(connectionType),
                    playlistId,
                    sessionId,
                    bitrate,
                    codec,
                    resolution,
                    listOf(playlistUri)
                )
                // The event is dispatched only when `EventDispatcher.accepts` allows it.
                if (EventDispatcher.accepts(metrics)) {
                    eventDispatcher.dispatch(metrics)
                }
            }

        }
    }

    /**
     * Both values are assigned in `init` before `uiState` is built, because the combine block
     * reads them on every emission.
     */
    private val sessionUrl: String
    private val emptyQnaText: String
    val uiState: StateFlow<UiState>

    init {
        val questionVotes = state.questionVotes(state.event.appEIDPID)

        // In test mode no arguments are read, no listeners are registered and nothing is written
        // to the store, so `liveStreamId` stays uninitialized.
        if (!isTest) {
            (savedStateHandle.arguments["nav_doc"] as? WebViewNavDoc).also { navDoc = it }
            // The explicit argument wins; if it is missing, the nav doc's id is used, and if that
            // is missing too, "".
            liveStreamId = savedStateHandle.arguments["LiveStreamComposeFragment.LIVE_STREAM_ID_KEY"] as String? ?: navDoc?.liveStreamId.orEmpty()

            liveStreamSource.setLiveStreamId(liveStreamId)

            LiveStreamUtils.scrollTarget().addListener(captionListener)
            LiveStreamUtils.scrollTarget().addListener(statsListener)
            // `onCleared` overwrites this entry with "null".
            SessionPolicy.instance().settings.store.write("liveStreamId", liveStreamId)
        }
        // The user profile is turned into a map used to fill placeholders in the empty Q&A text;
        // without an initialized event it is empty.
        val eventProfile = if (state.isEventInitialized()) {
            ObjectMapperFactory.mapper().convertValue(state.event.user, object : TypeReference<Map<String, Any?>>() {})
        } else {
            mapOf()
        }
        // The session link comes from a static method "read" on a class resolved at runtime,
        // called with the event's node URL and eid; without an initialized event it is "".
        val urlDecrypt = if (state.isEventInitialized()) {
            val nodeUrl = state.event.nodeUrl
            val eid = state.event.eid
            try {
                // the session url is built by a class that is looked up at runtime
                (ClassResolver.resolve(32 - Color.alpha(0), ViewConfiguration.getLongPressTimeout() shr 16, View.getDefaultSize(0, 0).toChar()) as Class<*>)
                    .getMethod("read", String::class.java, String::class.java)
                    .invoke(null, nodeUrl, eid) as String
            } catch (throwable: Throwable) {
                // Reflective calls wrap any failure from the target method in an
                // InvocationTargetException, so the underlying cause is rethrown when there is
                // one, and the constructor fails.
                throw throwable.cause ?: throwable
            }
        } else {
            ""
        }
        sessionUrl = urlDecrypt

        emptyQnaText = Logger.format(stringProvider.stringFor("qna.empty"), eventProfile)

        // Each true value from `isPublished` appends one Published item, and false values are
        // ignored; the `isFinished` collector below does the same with Finished.
        liveStreamSource
            .isPublished()
            .filter { it }
            .onEach { messages.update { items -> items.toMutableList().apply { add(ListItem.Published) } } }
            .launchIn(LiveStreamUtils.viewModelScope(this))

        liveStreamSource
            .isFinished()
            .filter { it }
            .onEach { messages.update { items -> items.toMutableList().apply { add(ListItem.Finished) } } }
            .launchIn(LiveStreamUtils.viewModelScope(this))

        // Recomputed whenever the votes, the stream data or the blocked poll ids change; it starts
        // eagerly in the view model scope with Empty as its first value.
        uiState = combine(
            questionVotes,
            liveStream,
            pollIdState
        ) { votes, repository, blockedPollIds ->
            if (repository.hardRelease) {
                // Each emission while `hardRelease` is true appends another HardRelease item, not
                // just the first one.
                messages.update { items -> items.toMutableList().apply { add(ListItem.HardRelease) } }
            }
            // These two fields are side effects of the combine: the caption listener reads
            // `captionLabels` on later track changes.
            qnaModerationEnabled = repository.stream?.qnaModerationEnabled ?: false
            captionLabels = repository.stream?.liveCaptionsLabels
            val doc = navDoc
            val qnaEmptyText = emptyQnaText
            val sessionLink = sessionUrl
            val preview = state.isPreview()
            val isDark = contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark
            DebugLog.log(repository.toString())
            val stream = repository.stream
            // Branches are checked in order: no stream gives Empty, then streamless, then pending,
            // then a third-party stream the player cannot play, then every other stream.
            val newState: UiState = if (stream != null) {
                if (stream.streamLess) {
                    val id = stream.id
                    val questions = LiveStreamUtils.questionsState(repository, qnaEmptyText, sessionLink, votes)
                    val votesState = LiveStreamUtils.votesState(repository, votes)
                    val poll = LiveStreamUtils.pollState(repository, blockedPollIds)
                    val hasLoadedInitialState = repository.hasLoadedInitialState
                    val appearance = LiveStreamUtils.appearanceState(repository, isDark)
                    UiState.StreamLess(id, doc, questions, votesState, poll, appearance, preview, hasLoadedInitialState)
                } else if (LiveStream.State.PENDING == stream.state) {
                    val streamId = repository.liveStreamId.orEmpty()
                    val streamUrl = stream.url.orEmpty()
                    val canPlay = PlayerManager.canPlay(stream.url)
                    val cookies = stream.cookies
                    val streamState = stream.state
                    val startTime = stream.startTime?.toLong() ?: 0L
                    val appearance = LiveStreamUtils.appearanceState(repository, isDark)
                    val questions = LiveStreamUtils.questionsState(repository, qnaEmptyText, sessionLink, votes)
                    val votesState = LiveStreamUtils.votesState(repository, votes)
                    val poll = LiveStreamUtils.pollState(repository, blockedPollIds)
                    val hasLoadedInitialState = repository.hasLoadedInitialState
                    // Available only when the source has a stream id and the stream is both
                    // published and live; the same rule is repeated in the two branches below.
                    val isAvailable = repository.liveStreamId != null && stream.isPublished && stream.isLive
                    UiState.Poll(
                        streamId, streamUrl, canPlay, false, doc, streamState, true, startTime, questions, votesState,
                        poll, appearance, cookies, preview, hasLoadedInitialState, false, isAvailable
                    )
                } else if (LiveStream.Provider.THIRD_PARTY == stream.provider && !PlayerManager.canPlay(stream.url)) {
                    val id = stream.id
                    val streamUrl = stream.url.orEmpty()
                    val cookies = stream.cookies
                    val streamState = stream.state
                    val finished = stream.state == LiveStream.State.FINISHED
                    val startTime = stream.startTime?.toLong() ?: 0L
                    val appearance = LiveStreamUtils.appearanceState(repository, isDark)
                    val questions = LiveStreamUtils.questionsState(repository, qnaEmptyText, sessionLink, votes)
                    val votesState = LiveStreamUtils.votesState(repository, votes)
                    val poll = LiveStreamUtils.pollState(repository, blockedPollIds)
                    val hasLoadedInitialState = repository.hasLoadedInitialState
                    val isAvailable = repository.liveStreamId != null && stream.isPublished && stream.isLive
                    UiState.Poll(
                        id, streamUrl, false, false, doc, streamState, finished, startTime, questions, votesState,
                        poll, appearance, cookies, preview, hasLoadedInitialState, true, isAvailable
                    )
                } else {
                    val streamId = repository.liveStreamId.orEmpty()
                    val streamUrl = stream.url.orEmpty()
                    val canPlay = PlayerManager.canPlay(stream.url)
                    val cookies = stream.cookies
                    val streamState = stream.state
                    // In this branch a finished stream counts as finished only after a hard
                    // release: FINISHED without `hardRelease` gives false.
                    val finished = stream.state == LiveStream.State.FINISHED && repository.hardRelease
                    val startTime = stream.startTime?.toLong() ?: 0L
                    // Clapping needs all three: the stream's clapping flag, a REMOTE session type
                    // and the LIVE state.
                    val clapping = stream.clapping &&
                        stream.resolvedSessionType == LiveStream.SessionType.REMOTE &&
                        stream.state == LiveStream.State.LIVE
                    val appearance = LiveStreamUtils.appearanceState(repository, isDark)
                    val questions = LiveStreamUtils.questionsState(repository, qnaEmptyText, sessionLink, votes)
                    val votesState = LiveStreamUtils.votesState(repository, votes)
                    val poll = LiveStreamUtils.pollState(repository, blockedPollIds)
                    val hasLoadedInitialState = repository.hasLoadedInitialState
                    val isAvailable = repository.liveStreamId != null && stream.isPublished && stream.isLive
                    UiState.Poll(
                        streamId, streamUrl, canPlay, clapping, doc, streamState, finished, startTime, questions, votesState,
                        poll, appearance, cookies, preview, hasLoadedInitialState, false, isAvailable
                    )
                }
            } else {
                UiState.Empty
            }
            // Tracking runs on every recomputation, but `setSessionAttribute` sends only when a
            // value changes.
            trackUiState(newState)
            newState
        }.stateIn(LiveStreamUtils.viewModelScope(this), SharingStarted.Eagerly, UiState.Empty)
    }

    /**
     * A success adds the "posted" notice only when `showPosted` is true, an error always adds the
     * error notice, and any other result adds nothing.
     */
    suspend fun sendQuestion(text: String, anonymous: Boolean, showPosted: Boolean = true) {
        val result = liveStreamSource.sendQuestion(text, anonymous)
        if (result is NetworkResult.Success) {
            if (showPosted) {
                notices.write(notices.value + Message(stringProvider.stringFor("qna.input.posted")))
            }
        }
        if (result is NetworkResult.Error) {
            notices.write(notices.value + Message(stringProvider.stringFor("qna.input.error")))
        }
    }

    /**
     * Sends the chosen answer ids in the view model scope. It does nothing when the current state
     * is a Poll in the PUBLISHED state, and when the state is not a Poll the safe cast gives null
     * and the send goes ahead.
     */
    fun reportAnswer(ids: List<String>, notice: Message? = null, anonymous: Boolean = false) {
        val state = uiState.value as? UiState.Poll
        if (LiveStream.State.PUBLISHED == state?.state) return

        // shows the submitting state while the answer is sent
        messages.update { items -> items.toMutableList().apply { add(ListItem.Submitting) } }

        LiveStreamUtils.viewModelScope(this).launch {
            when (val result = liveStreamSource.sendAnswer(ids)) {
                is NetworkResult.Success -> {
                    messages.update { items -> items.toMutableList().apply { add(ListItem.Stop) } }
                    notice?.let { notices.write(notices.value + it) }
                }
                is NetworkResult.Error -> {
                    // The error message is read as a JSON object; if parsing fails, `body` is null
                    // and the generic error is used.
                    val exception = result.exception
                    val httpCode = result.httpCode

                    val body = kotlin.runCatching {
                        ObjectMapperFactory.mapper().readValue(exception.message ?: "", object : TypeReference<Map<String, Any?>>() {})
                    }.getOrNull()
                    // The server's "error" code is used only for an HTTP 400 on an anonymous
                    // answer; in every other case `remote` is "" and the generic error message is
                    // chosen.
                    val remote = (body?.get("error") as? String)
                        .takeIf { httpCode == 400 && anonymous }
                        .orEmpty()

                    // Stop is appended on both success and error, after the Submitting item added
                    // before the request.
                    messages.update { items -> items.toMutableList().apply { add(ListItem.Stop) } }
                    val newErrors = (notices.value + when (remote) {
                        "ANSWER_LIMIT_EXCEEDED" -> {
                            // Over the answer limit, the current poll execution id is also
                            // blocked; the set removes duplicates, a missing id adds "", and the
                            // change to `pollIdState` recomputes `uiState` with the new blocked
                            // list.
                            Message("live-stream.polling.alert.you_cannot_submit_more").also {
                                pollIdState.update { blocked ->
                                    val pollIds = blocked.toMutableSet()
                                    pollIds.add(liveStream.value.poll?.pollExecution?.id.orEmpty())
                                    pollIds.toList()
                                }
                            }
                        }
                        "ANSWER_CONTAINS_BLOCKED_WORDS" -> Message("live-stream.polling.alert.blockedWords")
                        else -> Message("live-stream.polling.error")
                    })
                    notices.write(newErrors)
                }
                else -> {}
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Undoes the registrations from `init`: the store entries get the string "null", both
        // listeners are removed and the source is cleared.
        SessionPolicy.instance().settings.store.write("liveStreamId", "null")
        SessionPolicy.instance().settings.store.write("session", "null")
        LiveStreamUtils.scrollTarget().removeListener(captionListener)
        LiveStreamUtils.scrollTarget().removeListener(statsListener)
        liveStreamSource.clear()
    }

    /**
     * Removes every notice with this id and does nothing when none match.
     */
    fun removeNotice(noticeId: Long) {
        val result = notices.value.filterNot { it.id == noticeId }
        notices.write(result)
    }

    fun hasPendingPoll(): Boolean {
        // True only when the current state is a Poll whose `isAnonymous` is true and the stream
        // exists and is not streamless; a null stream gives false. When true, an Error item is
        // also appended to `messages`.
        val mustAnswer =
            (uiState.value as? UiState.Poll)?.isAnonymous == true && liveStream.value.stream?.streamLess == false
        if (mustAnswer) {
            messages.update { items -> items.toMutableList().apply { add(ListItem.Error) } }
        }

        return mustAnswer
    }

    //region tracking
    private val sentEvents = mutableMapOf<String, String>()

    /**
     * Sends only on a change: for poll id "p1", moving from "poll-execution" to
     * "poll-execution-result" sends two events, and repeating either sends none.
     */
    private fun setSessionAttribute(attr: String, value: String) {
        if (sentEvents[attr] != value) {
            sentEvents[attr] = value
            analytics.send(PrireRoAnalyticsEvent("view", attr, value))
        }
    }

    /**
     * Only StreamLess and Poll states carry a question or poll, and the other states send nothing;
     * a question is tracked by its id, and a poll by its execution id, or "unknown" when that is
     * missing.
     */
    private fun trackUiState(screenState: UiState) {
        val question = when (screenState) {
            is UiState.StreamLess -> screenState.questions?.question
            is UiState.Poll -> screenState.questions?.question
            else -> null
        }
        val poll = when (screenState) {
            is UiState.StreamLess -> screenState.poll
            is UiState.Poll -> screenState.poll
            else -> null
        }
        if (question != null) {
            setSessionAttribute(question.id, "live_qna_question")
        }
        if (poll != null) {
            val action = if (poll.showResults) "poll-execution-result" else "poll-execution"
            setSessionAttribute(poll.pollExecutionId ?: "unknown", action)
        }
    }
    //endregion tracking

    class Factory(
        owner: SavedStateRegistryOwner,
        defaultArgs: Bundle?
    ) :
        AbstractViewModelFactory(owner, defaultArgs) {
        /**
         * Ignores the key and the requested class and always builds a `LiveStreamViewModel` from
         * the handle, with every other dependency at its default; the unchecked cast relies on the
         * caller asking for this type.
         */
        override fun <T : CoroutinePresenter?> create(key: String, modelClass: Class<T>, handle: StateHandle): T {
            return LiveStreamViewModel(handle) as T
        }
    }

    class TransitionEntry(@JvmField var key: String?, @JvmField var value: ReturnTransition?) {
        private constructor() : this(null, null)
    }
}
