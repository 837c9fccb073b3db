/*
 * Keeps the state of one live stream session: incoming stream versions, polls, questions,
 * interactions and upvotes are folded into one StateFlow of LiveStreamRepositoryObject, while two
 * replaying SharedFlows signal poll and question changes. setStreamId must run before any path
 * that reads the lateinit streamId, such as fetchInteraction, answerKey, sendAnswers,
 * submitAnswers, or the error report in reset. Network work runs as coroutines in the shared
 * scope. reset cancels those coroutines and clears the answer and targeting caches. The nested
 * AotProfile reads profile rules from assets, compresses them and writes them to a file, and its
 * methods are meant to be called in that order.
 */
package o

import android.content.res.AssetManager
import android.os.Build
import com.fasterxml.jackson.core.type.TypeReference
import com.prirero.android.domain.data.model.TargetingResult
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.domain.model.livestream.LiveStreamRepositoryObject
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.ui.livestream.model.Interaction
import com.prirero.android.ui.livestream.model.Poll
import com.prirero.android.ui.livestream.model.Question
import com.prirero.android.ui.livestream.model.Type
import com.prirero.android.ui.livestream.model.totalVotes
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.concurrent.Executor

/**
 * Collaborators are injected through the private constructor. The public no-arg constructor below
 * wires the default implementations.
 */
class LiveStreamInteractor private constructor(
    private val eventHolder: EventHolder,
    private val liveStreamApi: LiveStreamApi,
    private val streamSync: LiveStreamSync,
    private val dispatcher: EventDispatcher,
    val scope: CoroutineScope
) : LiveStreamController, RefreshScheduler {

    /**
     * Reading this before setStreamId throws UninitializedPropertyAccessException.
     */
    private lateinit var streamId: String
    /**
     * Mirrors the last applied stream, and withCountdownBuffer reads it when polls arrive.
     */
    private var useWebSockets: Boolean = false

    private val liveState = MutableStateFlow(LiveStreamRepositoryObject())

    /**
     * A replay of 1 means a collector that subscribes late still receives the most recent flag.
     * For polls, the flag is the sync value passed to votePoll.
     */
    private val pollEvents = MutableSharedFlow<Boolean>(1)
    private val questionEvents = MutableSharedFlow<Boolean>(1)

    /**
     * Collects upvoted and downvoted question ids between syncs. It is replaced with a new
     * instance on every change rather than mutated in place.
     */
    private var upvotes: QuestionUpvotes = QuestionUpvotes()
    /**
     * Holds the pending upvote sync so that a newer vote can cancel the older one before launching
     * its own.
     */
    private var upvoteJob: Job? = null

    /**
     * Stores the user's submitted answers under answerKey(executionId), so they are restored when
     * a refreshed poll arrives without them.
     */
    private val pollAnswers: MutableMap<String, List<String>> = mutableMapOf()
    /**
     * Keyed by poll execution id. Only definitive Targeted or NotTargeted results are stored here,
     * never Unknown.
     */
    private val targetingCache: MutableMap<String, TargetingResult> = mutableMapOf()

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings, and the empty handler
     * swallows uncaught exceptions from launched coroutines.
     */
    constructor() : this(
        DatadogUserInfoProvider.ResultReceiver(),
        LiveStreamApiImpl(),
        LiveStreamSyncImpl(),
        EventDispatcher.instance,
        CoroutineScope(
            Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler { _, _ -> }
        )
    )

    /**
     * Returns null until a stream has been applied or after reset.
     */
    override fun streamState(): LiveStream.State? {
        return liveState.value.stream?.state
    }

    override fun isStreamLess(): Boolean? {
        return liveState.value.stream?.streamLess
    }

    /**
     * The state is replaced by a fresh object that carries only the id, so data from any earlier
     * stream is dropped. Both refresh calls below end in fetchInteraction, one directly and one
     * through refreshInteraction.
     */
    override fun setStreamId(streamId: String) {
        this.streamId = streamId
        liveState.update { LiveStreamRepositoryObject(streamId = streamId) }
        streamSync.setStreamId(this, streamId)

        refreshPoll(0L)
        refreshPollAfter(0L)
    }

    /**
     * An error report is sent only when the dispatcher holds a non-empty lastError and an event
     * exists.
     */
    override fun reset() {
        val error = dispatcher.lastError

        if (!error.isNullOrEmpty() && eventHolder.isEventInitialized()) {
            liveStreamApi.sendError(eventHolder.event, streamId)
        }

        pollAnswers.clear()
        targetingCache.clear()
        liveState.update { LiveStreamRepositoryObject() }
        streamSync.clear()
        // cancelChildren stops the running coroutines but leaves the scope's job active, so later
        // launches still work.
        scope.coroutineContext.cancelChildren()
    }

    override fun stateFlow(): StateFlow<LiveStreamRepositoryObject> {
        return liveState.asStateFlow()
    }

    override fun pollEventFlow(): SharedFlow<Boolean> {
        return pollEvents.asSharedFlow()
    }

    override fun questionEventFlow(): SharedFlow<Boolean> {
        return questionEvents.asSharedFlow()
    }

    override fun updateStream(stream: LiveStream?) {
        if (stream != null) {
            applyStream(stream)
        }
    }

    /**
     * The delay is in milliseconds, unlike refreshPollAfter, which takes seconds.
     */
    override fun refreshPoll(scheduledMillis: Long) {
        scope.launch {
            delay(scheduledMillis)
            fetchInteraction()
        }
    }

    /**
     * Merges an incoming stream into the state. If the incoming stream is older it is ignored, a
     * live Studio stream without cookies borrows them from the current stream, and a missing
     * resolvedSessionType is carried over.
     */
    private fun applyStream(stream: LiveStream) {
        val currentStream = liveState.value.stream

        // ignore old versions of stream
        if ((currentStream?.version ?: 0) > stream.version) {
            return
        }

        var hasNewStream = stream

        // live Studio streams that come without cookies take over the cookies of the current stream
        if (hasNewStream.state == LiveStream.State.LIVE
            && hasNewStream.provider == LiveStream.Provider.STUDIO
            && hasNewStream.cookies.isNullOrEmpty()
        ) {
            // no cookies known yet: refresh first
            if (currentStream?.cookies.isNullOrEmpty()) {
                // The update is discarded entirely. The scheduled fetch runs instead, and a later
                // stream message has to supply the cookies.
                refreshPoll(scheduledMillis = 0L)
                return
            } else {
                hasNewStream = hasNewStream.copy(cookies = currentStream?.cookies)
            }
        }

        // reuse resolved session type if the message does not contain it
        if (hasNewStream.resolvedSessionType == null) {
            hasNewStream = hasNewStream.copy(
                resolvedSessionType = currentStream?.resolvedSessionType
            )
        }

        EventLogger.instance.log("session", hasNewStream.toString())

        // The web socket flag is updated before the state, so later poll handling in
        // withCountdownBuffer sees the new mode.
        useWebSockets = hasNewStream.useWebSockets
        streamSync.setUseWebSockets(useWebSockets)

        liveState.update {
            // wordlyCaptions is true only when the service equals "wordly" ignoring case and a
            // multicast id is present. "Wordly" with id "abc" gives true, while "wordly" with an
            // empty id gives false.
            val wordlyCaptions = hasNewStream.liveCaptionsService.orEmpty()
                .equals("wordly", true) && !hasNewStream.multicastSessionId.isNullOrEmpty()

            it.copy(
                stream = hasNewStream,
                wordlyCaptions = wordlyCaptions,
                multicastSessionId = hasNewStream.multicastSessionId
            )
        }
    }

    /**
     * The highlighted id is captured before the update, so a change of highlight can be detected
     * afterwards.
     */
    override fun updateQuestions(questions: List<Question>, questionsByUpvotes: List<Question>) {
        scope.launch {
            val currentHighlightedQuestionId = liveState.value.highlightedQuestion?.id

            // The highlighted question takes its upvote count from the matching question in the
            // new list, and keeps its old count if none matches. The !! is reached only inside the
            // ?.copy call, so the highlighted question is non-null there.
            liveState.update { state ->
                state.copy(
                    questions = questions,
                    questionsSortedByUpvotes = questionsByUpvotes,
                    highlightedQuestion = state.highlightedQuestion?.copy(
                        upvotes = questions
                            .firstOrNull { it.id == state.highlightedQuestion?.id }?.upvotes
                            ?: state.highlightedQuestion!!.upvotes
                    )
                )
            }

            // Highlight notifications are raised only for web socket streams.
            if (liveState.value.stream?.useWebSockets == true) {
                val highlightedQuestionId = questions.firstOrNull { question ->
                    question.status == Question.Status.highlighted
                }

                // notify only when another question got highlighted
                val isNotificationRequired = highlightedQuestionId != null
                        && highlightedQuestionId.id != currentHighlightedQuestionId

                scope.launch { announceHighlight(highlightedQuestionId, isNotificationRequired) }
            }
        }
    }

    override fun submitQuestionVote(question: Question?, useWebSockets: Boolean) {
        scope.launch {
            announceHighlight(question, useWebSockets)
        }
    }

    /**
     * A supplied interaction is shown immediately. When answered is true, the interaction is
     * fetched again after delay milliseconds.
     */
    override fun submitInteraction(answered: Boolean, delay: Long, interaction: Interaction?) {
        scope.launch {
            submitInteractionAsync(answered, delay, interaction)
        }
    }

    override fun submitPoll(poll: Poll?, useWebSockets: Boolean) {
        scope.launch {
            votePoll(poll, useWebSockets)
        }
    }

    /**
     * Decides whether and how a poll is shown. In order: the poll must be targeted, a published
     * stream hides multiple choice polls without results and shows word clouds directly, and a
     * closed poll without results is hidden. Otherwise the user's answers are restored and a poll
     * event is emitted.
     */
    private suspend fun votePoll(poll: Poll?, sync: Boolean) {
        if (!eventHolder.isEventInitialized()) {
            return
        }

        // Results are merged with the current poll before any checks, so a stale update cannot
        // lower the vote counts.
        val mergedPoll = poll?.let { mergePollResults(it) }

        val targeted = isPollAllowed(mergedPoll)

        // An untargeted or null poll clears the shown poll without emitting an event.
        if (!targeted) {
            liveState.update { it.copy(poll = null) }
            return
        }

        // published streams hide multiple choice polls without results
        if (liveState.value.stream?.state == LiveStream.State.PUBLISHED
            && mergedPoll != null
            && mergedPoll.pollExecution?.showResults == false
            && mergedPoll.pollExecution?.type == Type.MULTIPLE_CHOICE
        ) {
            liveState.update { it.copy(poll = null) }
            return
        }

        if (liveState.value.stream?.state == LiveStream.State.PUBLISHED
            && mergedPoll != null
            && mergedPoll.pollExecution?.type == Type.WORD_CLOUD
        ) {
            // Published word clouds skip answer restoration and emit no poll event.
            liveState.update { it.copy(poll = withCountdownBuffer(mergedPoll)) }
            return
        }

        if (mergedPoll != null
            && mergedPoll.pollExecution?.votingClosed == true
            && mergedPoll.pollExecution?.showResults == false
        ) {
            liveState.update { it.copy(poll = null) }
        } else {
            liveState.update { state ->
                val samePoll = state.poll?.pollExecution?.id == mergedPoll?.pollExecution?.id

                // Answers are chosen in this order: first the cached submission for this stream
                // and execution, then the answers already in state if it is the same poll, then
                // the incoming answers.
                val answers = mergedPoll?.pollExecution?.id?.let { pollAnswers[answerKey(it)] }
                    ?: if (samePoll) {
                        state.poll?.userAnswers ?: mergedPoll?.userAnswers
                    } else {
                        mergedPoll?.userAnswers
                    }

                val blockedAnswers = if (samePoll) {
                    state.poll?.blockedUserAnswers ?: mergedPoll?.blockedUserAnswers
                } else {
                    mergedPoll?.blockedUserAnswers
                }

                // pollSubmitted is reset on every accepted poll update.
                state.copy(
                    poll = mergedPoll?.copy(
                        userAnswers = answers ?: emptyList(),
                        blockedUserAnswers = blockedAnswers ?: emptyList()
                    )?.let { withCountdownBuffer(it) },
                    pollSubmitted = false
                )
            }

            // The event is emitted after the state update, so collectors read the new poll. Only
            // this branch emits.
            pollEvents.emit(sync)
        }
    }

    /**
     * A missing poll, execution or execution id yields false. The cache is checked first, then
     * local resolution on the event, and only an Unknown result goes to the server.
     */
    private suspend fun isPollAllowed(poll: Poll?): Boolean {
        if (poll == null) return false

        val execution = poll.pollExecution ?: return false
        val key = execution.id ?: return false

        when (val targeting = targetingCache[key]
            ?: eventHolder.event.isUserTargeted(execution.targets, execution.exceptions)) {
            TargetingResult.Targeted -> {
                targetingCache[key] = targeting
                return true
            }
            TargetingResult.NotTargeted -> {
                targetingCache[key] = targeting
                return false
            }
            TargetingResult.Unknown -> Unit
        }

        // targeting can't be resolved locally, ask the server
        val result = liveStreamApi.checkTargeting(eventHolder.event, execution.targets, execution.exceptions)

        if (result is NetworkResult.Success) {
            runCatching {
                val targeted = (result.data as? Map<*, *>)?.get("targeted") as? Boolean

                if (targeted != null) {
                    targetingCache[key] = if (targeted) TargetingResult.Targeted else TargetingResult.NotTargeted
                    return targeted
                }
            }
        }

        return false
    }

    /**
     * Polls with different execution ids pass through unchanged.
     */
    private fun mergePollResults(poll: Poll): Poll {
        val currentExecution = liveState.value.poll?.pollExecution
        val newExecution = poll.pollExecution

        if (currentExecution?.id != newExecution?.id) {
            return poll
        }

        // keep the results with more votes
        val execution = if (currentExecution.totalVotes() > newExecution.totalVotes()) {
            newExecution?.copy(results = currentExecution?.results)
        } else {
            poll.pollExecution
        }

        return poll.copy(pollExecution = execution)
    }

    /**
     * Only applies without web sockets and when the countdown is positive. A countdown of 30
     * becomes 55. A countdown of 0 or null, or web socket mode, leaves the poll unchanged.
     */
    private fun withCountdownBuffer(poll: Poll): Poll {
        if (!useWebSockets) {
            val execution = poll.pollExecution
            val countdown = execution?.countdownDuration

            // extend the countdown when updates are not pushed over web sockets
            if (execution != null && countdown != null && countdown > 0) {
                return poll.copy(pollExecution = execution.copy(countdownDuration = countdown + 25))
            }
        }

        return poll
    }

    /**
     * Does nothing without an event. A non-success result leaves the current interaction in place.
     */
    private suspend fun fetchInteraction() {
        if (!eventHolder.isEventInitialized()) {
            return
        }

        val result = liveStreamApi.fetchInteraction(eventHolder.event, streamId)

        if (result is NetworkResult.Success) {
            val interaction = result.data as Interaction

            liveState.update { it.copy(interaction = interaction) }
        }
    }

    private fun refreshInteraction() {
        scope.launch {
            fetchInteraction()
        }
    }

    private fun resendUpvotes(): Any {
        scope.launch {
            syncUpvotes()
        }
        return Unit
    }

    private suspend fun announceHighlight(highlightedQuestion: Question?, isNotificationRequired: Boolean) {
        questionEvents.emit(isNotificationRequired)
    }

    /**
     * Replaces the collected ids with a fresh, empty QuestionUpvotes.
     */
    private fun syncUpvotes() {
        upvotes = QuestionUpvotes()
    }

    private suspend fun submitInteractionAsync(answered: Boolean, delay: Long, interaction: Interaction?) {
        if (interaction != null) {
            liveState.update { it.copy(interaction = interaction) }
        }

        if (answered) {
            delay(delay)
            fetchInteraction()
        }
    }

    /**
     * The delay is converted from seconds, so 3 becomes 3000 ms. refreshInteraction then launches
     * the fetch in a further coroutine.
     */
    override fun refreshPollAfter(scheduledSeconds: Long) {
        scope.launch {
            delay(scheduledSeconds * 1000L)
            refreshInteraction()
        }
    }

    /**
     * The shown poll is cleared only when its execution id appears in the sent ids.
     */
    override fun clearAnswers(sent: List<String>) {
        if (sent.any { it == liveState.value.poll?.pollExecution?.id }) {
            liveState.update { it.copy(poll = null) }
        }
    }

    /**
     * The update is launched on the scope, so it takes effect asynchronously rather than within
     * this call.
     */
    override fun setLoading(loading: Boolean) {
        scope.launch {
            liveState.update { it.copy(loading = loading) }
        }
    }

    /**
     * Requires both the event and streamId to be initialized.
     */
    override suspend fun sendAnswers(id: String, details: Boolean): NetworkResult<Any> {
        return liveStreamApi.sendAnswer(eventHolder.event, streamId, id, details)
    }

    /**
     * Returns null without making a request when there is no event or no shown poll execution.
     */
    override suspend fun submitAnswers(answers: List<String>): NetworkResult<Any>? {
        val event = eventHolder.takeIf { it.isEventInitialized() }?.event ?: return null
        val execution = liveState.value.poll?.pollExecution ?: return null

        val result = liveStreamApi.submitAnswers(event, streamId, execution.id, answers)

        if (result is NetworkResult.Success) {
            // On success, word cloud answers are appended and other poll types replace them.
            // Existing ["a"] plus a submitted ["b"] gives ["a","b"]. The result is cached in
            // pollAnswers so that votePoll can restore it later.
            liveState.update { state ->
                val poll = state.poll ?: Poll()

                // word cloud answers accumulate
                val userAnswers = if (poll.pollExecution?.type == Type.WORD_CLOUD) {
                    poll.userAnswers.toMutableList().apply { addAll(answers) }
                } else {
                    answers
                }

                pollAnswers[answerKey(poll.pollExecution?.id.orEmpty())] = userAnswers

                state.copy(poll = poll.copy(userAnswers = userAnswers))
            }
        }

        // On error, the exception message is parsed as a JSON map. Its "error" value is used only
        // for HTTP 400 on a word cloud, and otherwise it becomes empty.
        if (result is NetworkResult.Error) {
            val exception = result.exception
            val httpCode = result.httpCode

            liveState.update { state ->
                val poll = state.poll ?: Poll()
                val isWordCloud = poll.pollExecution?.type == Type.WORD_CLOUD

                val response = runCatching {
                    ObjectMapperFactory.getObjectMapper().readValue(
                        exception.message.orEmpty(),
                        object : TypeReference<Map<String, Any>>() {}
                    )
                }.getOrNull()

                val error = (response?.get("error") as? String)
                    ?.takeIf { httpCode?.toInt() == 400 && isWordCloud }
                    .orEmpty()

                // For non-word-cloud polls the answers are cleared. Word cloud errors other than
                // blocked words leave the state untouched.
                if (!isWordCloud) {
                    state.copy(poll = (state.poll ?: Poll()).copy(userAnswers = emptyList()))
                } else if (error == "ANSWER_CONTAINS_BLOCKED_WORDS") {
                    // Blocked answers are lowercased with Locale.ROOT and deduplicated. Blocked
                    // ["bad"] plus a submitted ["Bad","Worse"] gives ["bad","worse"].
                    val blockedAnswers = poll.blockedUserAnswers.toMutableList()
                    blockedAnswers.addAll(answers.map { it.lowercase(Locale.ROOT) })

                    state.copy(poll = poll.copy(blockedUserAnswers = blockedAnswers.distinct()))
                } else {
                    state
                }
            }
        }

        // The result is returned whether it succeeded or failed, so the caller can react to it.
        return result
    }

    /**
     * Toggles the vote. An id already in upvotedQuestionsIds is decremented, otherwise it is
     * incremented, and counts are clamped at 0, so an upvote of 0 that is toggled off stays 0. The
     * same change is applied to the highlighted question and to both question lists.
     */
    override fun upvoteQuestion(id: String): Any {
        val upvoted = liveState.value.upvotedQuestionsIds?.contains(id) ?: false
        val increments = if (upvoted) -1 else 1

        // local update upvotes
        liveState.update { state ->
            state.copy(
                highlightedQuestion = state.highlightedQuestion?.let { question ->
                    if (question.id == id) {
                        question.copy(upvotes = maxOf(0, question.upvotes + increments))
                    } else {
                        question
                    }
                },
                questions = state.questions?.map { question ->
                    if (question.id == id) {
                        question.copy(upvotes = maxOf(0, question.upvotes + increments))
                    } else {
                        question
                    }
                },
                questionsSortedByUpvotes = state.questionsSortedByUpvotes?.map { question ->
                    if (question.id == id) {
                        question.copy(upvotes = maxOf(0, question.upvotes + increments))
                    } else {
                        question
                    }
                },
                upvotedQuestionsIds = state.upvotedQuestionsIds?.toMutableList()?.apply {
                    if (upvoted) remove(id) else add(id)
                }
            )
        }

        // Moves the id from upvoted to downvoted when the vote is withdrawn, and the other way
        // round when it is added.
        upvotes = if (upvoted) {
            QuestionUpvotes(
                upvotes.upvoted.toMutableList().apply { remove(id) },
                upvotes.downvoted.toMutableList().apply { add(id) }
            )
        } else {
            QuestionUpvotes(
                upvotes.upvoted.toMutableList().apply { add(id) },
                upvotes.downvoted.toMutableList().apply { remove(id) }
            )
        }

        // The previous pending sync is cancelled first, so only the latest launch remains.
        upvoteJob?.cancel()

        upvoteJob = scope.launch {
            syncUpvotes()
        }

        return Unit
    }

    /**
     * With stream "s1" and execution "p7", the key is "s1:p7".
     */
    private fun answerKey(id: String): String {
        return "${streamId}:$id"
    }

    /**
     * Call loadRules, then compress, then save. The caller must set supported to true first,
     * because loadRules throws otherwise.
     */
    class AotProfile(
        private val assets: AssetManager,
        executor: Executor, logger: AotDiagnostics.AotLogger,
        profileName: String, profileAssetPath: String,
        dexAssetPath: String, outputFile: File
    ) {

        @JvmField
        val executor = executor
        @JvmField
        val logger: AotDiagnostics.AotLogger = logger
        private val profileName = profileName
        private val profileAssetPath = profileAssetPath
        private val dexAssetPath = dexAssetPath
        @JvmField
        val outputFile = outputFile
        @JvmField
        var supported = false
        @JvmField
        var baseProfile: ByteArray? = null
        private var rules: Array<LiveStreamSyncImpl.AotProfileRule>? = null
        private var compressed: ByteArray? = null

        init {
            // The base profile is chosen by API level, with 24 and 25 sharing one entry and 28 to
            // 30 sharing another. Any other level gives null, and then loadRules and compress
            // return early and save returns false.
            baseProfile = when (Build.VERSION.SDK_INT) {
                24, 25 -> AotProfiles.android24
                26 -> AotProfiles.android26
                27 -> AotProfiles.android27
                28, 29, 30 -> AotProfiles.android28
                31 -> AotProfiles.android31
                else -> null
            }
        }

        /**
         * Loads profile rules from the profile asset and, on some API levels, from the dex metadata asset.
         */
        fun loadRules(): AotProfile {
            if (!supported) {
                throw IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?")
            }
            if (baseProfile == null) {
                return this
            }
            // Read failures are logged and leave rules unset, which makes compress do nothing.
            try {
                assets.openFd(profileAssetPath).use { rulesAsset ->
                    rulesAsset.createInputStream().use { input ->
                        rules = AotProfileCodec.readProfile(
                            input,
                            AotProfileCodec.readHeader(input, AotProfileCodec.full),
                            profileName
                        )
                    }
                }
            } catch (e: FileNotFoundException) {
                logger.log(6, e)
            } catch (e: IOException) {
                logger.log(7, e)
            } catch (e: IllegalStateException) {
                logger.log(8, e)
            }
            // A second pass over the dex metadata runs only on API 24, 25 and 31, and only when
            // the first pass produced rules. An IllegalStateException discards the rules, while
            // the other failures keep the first-pass rules.
            val currentRules = rules
            if (currentRules != null &&
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.N ||
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 ||
                        Build.VERSION.SDK_INT == Build.VERSION_CODES.S)
            ) {
                try {
                    assets.openFd(dexAssetPath).use { dexAsset ->
                        dexAsset.createInputStream().use { input ->
                            rules = AotProfileCodec.readMeta(
                                input,
                                AotProfileCodec.readHeader(input, AotProfileCodec.header),
                                baseProfile,
                                currentRules
                            )
                        }
                    }
                } catch (e: FileNotFoundException) {
                    logger.log(9, e)
                } catch (e: IOException) {
                    logger.log(7, e)
                } catch (e: IllegalStateException) {
                    rules = null
                    logger.log(8, e)
                }
            }
            return this
        }

        /**
         * Compresses loaded rules if supported.
         */
        fun compress(): AotProfile {
            // This early return comes before the supported check, so a call without rules returns
            // quietly rather than throwing.
            if (rules == null || baseProfile == null) {
                return this
            }
            if (!supported) {
                throw IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?")
            }
            try {
                ByteArrayOutputStream().use { output ->
                    AotProfileCodec.writeHeader(output, baseProfile!!)
                    val writeResult: Boolean =
                        AotProfileCodec.writeProfile(output, baseProfile!!, rules!!)
                    // A failed write is logged and the rules are dropped, leaving any earlier
                    // compressed bytes unchanged.
                    if (!writeResult) {
                        logger.log(5, null)
                        rules = null
                        return this
                    }
                    compressed = output.toByteArray()
                }
            } catch (e: IOException) {
                logger.log(7, e)
            } catch (e: IllegalStateException) {
                logger.log(8, e)
            }
            // The rules are dropped after every outcome, so only the compressed bytes carry
            // forward to save.
            rules = null
            return this
        }

        /**
         * Saves compressed rules to [outputFile] if supported.
         *
         * @return true if rules saved, false otherwise.
         */
        fun save(): Boolean {
            // With no compressed bytes, this returns false before the supported check is made.
            val bytes = compressed ?: return false
            if (!supported) {
                throw IllegalStateException("This device doesn't support aot. Did you call deviceSupportsAotProfile()?")
            }
            try {
                ByteArrayInputStream(bytes).use { input ->
                    FileOutputStream(outputFile)
                        .use { output ->
                            AudioAttributesImplBaseParcelizer.IconCompatParcelizer(input, output)
                            // On success, a task with code 1 is posted to the executor before
                            // returning true. The finally block still clears compressed and rules.
                            executor.execute(LiveStreamApiImpl.AotProfileTask(this, 1, null))

                            return true
                        }
                }
            } catch (e: FileNotFoundException) {
                // Failures are reported through tasks posted to the executor, and the method then
                // returns false.
                executor.execute(LiveStreamApiImpl.AotProfileTask(this, 6, e))
            } catch (e: IOException) {
                executor.execute(LiveStreamApiImpl.AotProfileTask(this, 7, e))
            } finally {
                compressed = null
                rules = null
            }
            return false
        }
    }
}
