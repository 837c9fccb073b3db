/*
 * Connects one live stream's realtime signal channels and the player's metadata callbacks to a
 * single LiveStreamListener. start stores the stream id and listener, registers selfListener with
 * autoScrollJob.getInstance(), and subscribes the stream, questions and interactions channels.
 * setPollsEnabled adds the poll channels, and per-poll result channels are opened by id as
 * executions arrive: from PollExecutedSignal, or from metadata while poll signals are off.
 * currentExecution and currentQuestion keep the last seen poll execution and question, and
 * comparisons against them decide whether the listener is told to show a poll or treat a question
 * as new. stop clears that state, drops the listener and unsubscribes every channel; start must
 * run first because the other subscribe methods read the lateinit streamId.
 */
package app

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.domain.model.livestream.LiveStream
import com.prirero.android.ui.livestream.model.Interaction
import com.prirero.android.ui.livestream.model.Poll
import com.prirero.android.ui.livestream.model.PollExecution
import com.prirero.android.ui.livestream.model.Question
import com.prirero.android.ui.livestream.model.Type
import com.prirero.android.utils.ObjectMapperFactory
import java.util.TreeMap
import java.util.concurrent.atomic.AtomicReference

/**
 * The primary constructor is private and takes the signal client and mapper; outside callers use
 * the no-argument constructor, which fetches both from SignalClientProvider and
 * ObjectMapperFactory.
 */
class LiveStreamController private constructor(
    private val signalClient: SignalClient,
    val mapper: ObjectMapper
) : LivestreamPlayerListener, LiveStreamSignalController {

    /**
     * Set only in start and used to build every channel key and path; calling
     * setPollsEnabled(true), subscribePollResults or openpay before start throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var streamId: String

    /**
     * Each of these fields holds the live subscription for one channel, so it can be unsubscribed
     * before it is replaced and again in stop.
     */
    private var liveStreamSignal: SignalClient.SignalListener? = null
    private var interactionsSignal: SignalClient.SignalListener? = null
    private var questionsSignal: SignalClient.SignalListener? = null
    /**
     * While false, onMetaData takes the poll from the metadata's poll section; once true, that
     * section is ignored and polls come only from the poll signal channels.
     */
    private var pollsEnabled: Boolean = false
    private var pollExecutedSignal: SignalClient.SignalListener? = null
    private var pollExecutionUpdateSignal: SignalClient.SignalListener? = null
    private var hideResultsSignal: SignalClient.SignalListener? = null
    private var wordCloudSignal: SignalClient.SignalListener? = null
    private var pollResultsSignal: SignalClient.SignalListener? = null

    /**
     * Nulled by stop, so signals arriving afterward reach no one through the safe calls below.
     */
    var listener: LiveStreamListener? = null

    /**
     * The same reference is passed to addListener in start and removeListener in stop.
     */
    private val selfListener: LivestreamPlayerListener = this

    /**
     * Last poll execution seen; incoming results are compared with it to pick the show flag, and
     * HiddenExecutionsSignal ignores hide requests while it is null. AtomicReference lets
     * onMetaData store the new value and read the old one in a single getAndSet.
     */
    val currentExecution = AtomicReference<PollExecution>()

    /**
     * Last question taken from metadata, kept only to tell whether the next one has a different
     * id.
     */
    private val currentQuestion = AtomicReference<Question>()

    constructor() : this(
        SignalClientProvider.get(),
        ObjectMapperFactory.getObjectMapper()
    )

    /**
     * Every channel is unsubscribed before its replacement is built and subscribed, so calling
     * start again does not leave two listeners on one channel. For streamId "abc" the stream
     * channel gets key "liveStream_abc" and path "liveStream/abc/appUpdate". Poll channels are not
     * touched here.
     */
    override fun start(listener: LiveStreamListener, streamId: String) {
        this.streamId = streamId
        this.listener = listener
        autoScrollJob.getInstance().addListener(selfListener)
        signalClient.unsubscribe(liveStreamSignal)
        liveStreamSignal = LiveStreamSignal(
            this,
            String.format("liveStream_%s", streamId),
            String.format("liveStream/%s/appUpdate", streamId)
        ).also {
            signalClient.subscribe(it)
        }
        signalClient.unsubscribe(questionsSignal)
        questionsSignal = QuestionsSignal(
            this,
            String.format("questions_%s", streamId),
            String.format("liveStream/%s/questions", streamId)
        ).also {
            signalClient.subscribe(it)
        }
        signalClient.unsubscribe(interactionsSignal)
        interactionsSignal = InteractionSignal(
            this,
            String.format("vm_interactions_%s", streamId),
            String.format("liveStream/%s/interactions", streamId)
        ).also {
            signalClient.subscribe(it)
        }
    }

    /**
     * State is cleared first, so after a restart the first poll execution and question compare
     * against null and count as new. pollsEnabled keeps its value.
     */
    override fun stop() {
        currentExecution.set(null)
        currentQuestion.set(null)
        listener = null
        autoScrollJob.getInstance().removeListener(selfListener)
        signalClient.unsubscribe(liveStreamSignal)
        signalClient.unsubscribe(interactionsSignal)
        signalClient.unsubscribe(questionsSignal)
        signalClient.unsubscribe(pollExecutedSignal)
        signalClient.unsubscribe(pollExecutionUpdateSignal)
        signalClient.unsubscribe(wordCloudSignal)
        signalClient.unsubscribe(pollResultsSignal)
        signalClient.unsubscribe(hideResultsSignal)
    }

    /**
     * Passing true (re)subscribes the three poll channels, whose paths have no "liveStream/"
     * prefix, e.g. "abc/poll/executed"; passing false only changes the flag and leaves existing
     * poll subscriptions until stop.
     */
    override fun setPollsEnabled(enabled: Boolean) {
        pollsEnabled = enabled
        if (pollsEnabled) {
            signalClient.unsubscribe(pollExecutedSignal)
            pollExecutedSignal = PollExecutedSignal(
                this,
                String.format("poll_%s", streamId),
                String.format("%s/poll/executed", streamId)
            ).also {
                signalClient.subscribe(it)
            }
            signalClient.unsubscribe(pollExecutionUpdateSignal)
            pollExecutionUpdateSignal = PollExecutionUpdateSignal(
                this,
                String.format("poll_execution_update_%s", streamId),
                String.format("%s/poll/execution/update", streamId)
            ).also {
                signalClient.subscribe(it)
            }
            signalClient.unsubscribe(hideResultsSignal)
            hideResultsSignal = HiddenExecutionsSignal(
                this,
                String.format("poll_hide-results_%s", streamId),
                String.format("%s/poll/hide-results", streamId)
            ).also {
                signalClient.subscribe(it)
            }
        }
    }

    /**
     * Replaces any earlier results subscription, so only one poll's results are followed at a
     * time, at path "abc/poll/results/p1" for stream "abc" and poll "p1".
     */
    override fun subscribePollResults(pollId: String) {
        signalClient.unsubscribe(pollResultsSignal)
        pollResultsSignal = object : SignalClient.SignalListener(
            String.format("poll_%s", streamId),
            String.format("%s/poll/results/%s", streamId, pollId)) {

            override fun onSignalReceived(signal: Map<String, Any>) {
                super.onSignalReceived(signal)
                val poll = mapper.convertValue<Poll>(signal, object : TypeReference<Poll>() {})
                // Проверяем, активен ли плеер
                val isPlayerActive = listener?.isPlayerActive() == true
                // Пока плеер не активен, опрос с показанными результатами или закрытым голосованием пропускаем
                if (!isPlayerActive && (poll.pollExecution?.showResults == true || poll.pollExecution?.votingClosed == true)) {
                    return
                }
                val current = currentExecution.get()
                val target = poll.pollExecution
                // && binds tighter than ||, so show is true when the execution id changed, or when
                // it is the same id and results have just turned on. Example: current "p1" with
                // showResults false, incoming "p1" with showResults true gives true; both already
                // true gives false. currentExecution itself is not updated here.
                val show = current?.id != target?.id || current?.showResults != true && target?.showResults == true
                listener?.updatePoll(poll, show)
            }
        }.also {
            signalClient.subscribe(it)
        }
    }

    /**
     * Word-cloud counterpart of subscribePollResults: it replaces the previous word-cloud
     * subscription and applies the same player check and show rule to results at
     * "abc/word-cloud/results/r1".
     */
    override fun openpay(resultId: String) {
        signalClient.unsubscribe(wordCloudSignal)
        wordCloudSignal = object : SignalClient.SignalListener(
            String.format("word_cloud_%s", streamId),
            String.format("%s/word-cloud/results/%s", streamId, resultId)) {

            override fun onSignalReceived(signal: Map<String, Any>) {
                super.onSignalReceived(signal)
                val poll = mapper.convertValue<Poll>(signal, object : TypeReference<Poll>() {})
                // Проверяем, активен ли плеер
                val isPlayerActive = listener?.isPlayerActive() == true
                // Пока плеер не активен, опрос с показанными результатами или закрытым голосованием пропускаем
                if (!isPlayerActive && (poll.pollExecution?.showResults == true || poll.pollExecution?.votingClosed == true)) {
                    return
                }
                val current = currentExecution.get()
                val target = poll.pollExecution
                val show = current?.id != target?.id || current?.showResults != true && target?.showResults == true

                listener?.updatePoll(poll, show)
            }
        }.also {
            signalClient.subscribe(it)
        }
    }

    /**
     * is_live is forwarded only when it is a Boolean; a missing or differently typed value leaves
     * the live state unchanged.
     */
    override fun onMetaData(metadata: Map<String, Any>?) {
        AppLog.log("metadata: $metadata")
        (metadata?.get("is_live") as? Boolean)?.let { isStreamLive ->
            listener?.onLiveChanged(isStreamLive)
        }
        metadata?.let {
            // Пока сигналы опросов не включены, опрос берётся из метаданных
            if (!pollsEnabled) {
                // A missing or non-map poll entry gives null, which after wrapping yields a null
                // pollExecution and takes the reset branch.
                val pollMap = metadata["poll"] as? Map<String, Any>
                // Оборачиваем данные опроса в Poll
                val poll = mapper.convertValue<Poll>(mapOf("pollExecution" to pollMap), object : TypeReference<Poll>() {})

                // Сбрасываем опрос, если его нет или голосование закрыто без показа результатов
                val pollExecution = poll.pollExecution
                // The reset unsubscribes the word-cloud channel but leaves pollResultsSignal
                // subscribed.
                if (pollExecution == null || pollExecution.votingClosed && pollExecution.showResults.not()) {
                    currentExecution.set(null)
                    listener?.updatePoll(null, false)
                    signalClient.unsubscribe(wordCloudSignal)
                } else {
                    // Stores the new execution and returns the old one in one step; every branch
                    // below compares against that previous value.
                    val previous = currentExecution.getAndSet(pollExecution)
                    when (pollExecution.type) {
                        Type.MULTIPLE_CHOICE -> {
                            // A new id opens its results channel before the listener is told to
                            // show the poll.
                            if (previous?.id != pollExecution.id) {
                                subscribePollResults(pollExecution.id)
                                listener?.updatePoll(poll, true)
                            } else if (previous?.showResults == false && pollExecution.showResults) {
                                listener?.updatePoll(poll, true)
                            } else {
                                listener?.updatePoll(poll, false)
                            }
                        }
                        Type.WORD_CLOUD -> {
                            if (previous?.id != pollExecution.id) {
                                openpay(pollExecution.id)
                                listener?.updatePoll(poll, true)
                            } else if (previous?.showResults == false && pollExecution.showResults) {
                                listener?.updatePoll(poll, true)
                            } else if (!pollExecution.showResults) {
                                // Only reached when the id is unchanged and results are hidden;
                                // while the listener reports a state other than PUBLISHED, such
                                // repeated updates are dropped.
                                if (previous?.id == pollExecution.id &&
                                    listener?.liveStreamState() != LiveStream.State.PUBLISHED
                                ) {
                                    // ignore the update while the stream is not published
                                } else {
                                    listener?.updatePoll(poll, false)
                                }
                            } else {
                                listener?.updatePoll(poll, false)
                            }
                        }
                        else -> {
                            // другие типы опросов не обрабатываются
                        }
                    }
                }
            }
            // The qna section is handled whether or not poll signals are enabled.
            val qna = it["qna"]
            // Достаем вопрос из секции qna.
            val question = qna?.let { q ->
                runCatching { mapper.convertValue<Question>(q, object : TypeReference<Question>() {}) }.getOrNull()
            }
            // A missing qna and one that fails conversion both end here, because runCatching turns
            // the conversion error into null; currentQuestion is kept, so if the same question
            // returns later it is not flagged as new.
            if (question == null) {
                listener?.updateQuestion(null, false)
            } else {
                val prevQuestion = currentQuestion.getAndSet(question)
                // The flag is true only when the id differs from the stored question; after stop
                // the stored value is null, so the first question counts as new whenever its id is
                // not null.
                listener?.updateQuestion(question, prevQuestion?.id != question.id)
            }
        }
    }

    override fun sendStatistics(
        resourceStream: String,
        backupResourceStream: String,
        errorDescription: String,
        video: String,
        audio: String,
        audioCode: String,
        videoResolutionWidth: Int,
        videoResolutionHeight: Int,
        downloadedBytes: Long,
        networkInfo: String
    ) {
    }

    override fun onSubtitlesTracksInfoChanged(subtitles: List<String?>?) {
        // do nothing
    }
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onRenderedFirstFrame() {}
    override fun onMutedStateChanged(isMuted: Boolean) {}

    /**
     * Replaces currentExecution with the incoming execution, which may be null, and always asks
     * the listener to show the poll; it opens no results channel. The two string arguments are
     * handed to SignalListener unchanged; start passes a key such as "poll_execution_update_abc"
     * and a path such as "abc/poll/execution/update".
     */
    class PollExecutionUpdateSignal(
        private val controller: LiveStreamController,
        streamId: String,
        pollId: String
    ) : SignalClient.SignalListener(streamId, pollId) {
        override fun onSignalReceived(signal: Map<String, Any>) {
            super.onSignalReceived(signal)
            val poll = controller.mapper.convertValue<Poll>(
                signal, object : TypeReference<Poll>() {})
            controller.currentExecution.set(poll?.pollExecution)
            controller.listener?.updatePoll(poll, true)
        }
    }

    /**
     * Opens the results or word-cloud channel that matches the execution type, but does not set
     * currentExecution; the listener is told to show the poll even when the execution or its id is
     * null. After a reconnect it calls reloadPoll with 5000L.
     */
    class PollExecutedSignal(
        private val controller: LiveStreamController,
        streamId: String,
        pollId: String
    ) : SignalClient.SignalListener(streamId, pollId) {
        override fun onSignalReceived(signal: Map<String, Any>) {
            super.onSignalReceived(signal)
            val params = controller.mapper.convertValue<Poll>(
                signal, object : TypeReference<Poll>() {})
            params?.pollExecution?.let { execution ->
                execution.id?.let { id ->
                    when (execution.type) {
                        Type.MULTIPLE_CHOICE -> controller.subscribePollResults(id)
                        Type.WORD_CLOUD -> controller.openpay(id)
                        else -> {}
                    }
                }
            }
            controller.listener?.updatePoll(params, true)
        }

        override fun onSignalReconnected() {
            super.onSignalReconnected()
            controller.listener?.reloadPoll(5000L)
        }
    }

    /**
     * Signals without a "liveStream" entry are ignored; only that nested value is converted. After
     * a reconnect it calls reloadLiveStream with 5000L.
     */
    class LiveStreamSignal(
        private val controller: LiveStreamController,
        streamId: String,
        appUpdatePath: String
    ) : SignalClient.SignalListener(streamId, appUpdatePath) {

        override fun onSignalReceived(signal: Map<String, Any>) {
            super.onSignalReceived(signal)
            val value = signal["liveStream"] ?: return
            val liveStream = controller.mapper.convertValue<LiveStream>(
                value, object : TypeReference<LiveStream>() {})
            controller.listener?.updateLiveStream(liveStream)
        }

        override fun onSignalReconnected() {
            super.onSignalReconnected()
            controller.listener?.reloadLiveStream(5000L)
        }
    }

    class HiddenExecutionsSignal(
        private val controller: LiveStreamController,
        streamId: String,
        hideResultsPath: String
    ) : SignalClient.SignalListener(streamId, hideResultsPath) {
        override fun onSignalReceived(signal: Map<String, Any>) {
            super.onSignalReceived(signal)
            runCatching {
                // The return exits onSignalReceived, since runCatching is inline. Any exception in
                // this block, including one thrown from the listener's hideResults, is swallowed.
                if (controller.currentExecution.get() == null) return
                (signal["hiddenExecutionsIds"] as? List<String>)?.let {
                    controller.listener?.hideResults(it)
                }
            }
        }
    }

    /**
     * The whole signal is converted to an Interaction, and only when a listener is set. After a
     * reconnect it asks for a reload with delayMs 5000L.
     */
    class InteractionSignal(
        private val controller: LiveStreamController,
        streamId: String,
        interactionsPath: String
    ) : SignalClient.SignalListener(streamId, interactionsPath) {
        override fun onSignalReceived(signal: Map<String, Any>) {
            super.onSignalReceived(signal)
            controller.listener?.let {
                it.updateInteractions(
                    interaction = controller.mapper.convertValue<Interaction>(
                        signal, object : TypeReference<Interaction>() {})
                )
            }
        }

        override fun onSignalReconnected() {
            super.onSignalReconnected()
            controller.listener?.let {
                it.updateInteractions(reload = true, delayMs = 5000L)
            }
        }
    }

    class QuestionsSignal(
        private val controller: LiveStreamController,
        streamId: String,
        questionsPath: String
    ) : SignalClient.SignalListener(streamId, questionsPath) {
        override fun onSignalReceived(signal: Map<String, Any>) {
            super.onSignalReceived(signal)
            val questionsRaw = signal["questions"] as? List<Map<String, Any>>
            val sortedRaw = signal["questionsSortedByUpvotes"] as? List<Map<String, Any>>
            // The update is sent when at least one list is present, and a missing list becomes
            // empty. For example, a signal with only "questions" sends that list plus an empty
            // sorted list.
            if (questionsRaw != null || sortedRaw != null) {
                controller.listener?.updateQuestions(
                    controller.mapper.convertValue<List<Question>>(
                        questionsRaw ?: emptyList<String>(),
                        object : TypeReference<List<Question>>() {}),
                    controller.mapper.convertValue<List<Question>>(
                        sortedRaw ?: emptyList<String>(),
                        object : TypeReference<List<Question>>() {})
                )
            }
        }
    }

    /**
     * Plain mutable holder; the private no-argument constructor means outside code must use the
     * eight-argument one.
     */
    class Snapshot private constructor() {

        var id: String? = null
        var label: String? = null
        var time: Long = 0
        var count: Long = 0
        var width: Int = 0
        var height: Int = 0
        var depth: Int = 0
        var values: IntArray? = null
        var sorted: TreeMap<Int, Int>? = null

        constructor(
            id: String?,
            label: String?,
            time: Long,
            width: Int,
            height: Int,
            depth: Int,
            values: IntArray?,
            sorted: TreeMap<Int, Int>?
        ) : this() {
            this.id = id
            this.label = label
            this.time = time
            // count is not a constructor parameter and always starts at 0 here.
            this.count = 0
            this.width = width
            this.height = height
            this.depth = depth
            this.values = values
            this.sorted = sorted
        }
    }
}
