/*
 * Owns one video call's session. It connects with a token, publishes the local camera, and
 * subscribes to every remote stream once, keying each subscriber's audio and video state by
 * subscriber. It tracks who is speaking from audio levels above a threshold. Readers collect the
 * StateFlows (publisher, subscribers, names, changes), and any change to speaking, audio or video
 * bumps the changes counter so they rebuild. The expected order is connect, then publish and
 * subscribe from the session callbacks, then leave or closeSession; onSessionFull leaves early
 * instead.
 */
package common

import com.opentok.android.Publisher
import com.opentok.android.PublisherKit
import com.opentok.android.Session
import com.opentok.android.Stream
import com.opentok.android.Subscriber
import com.opentok.android.SubscriberKit
import com.prirero.android.appscripts.AppScriptsExecutor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import o.AppContextHolder
import o.AudioStreamListener
import o.ClassResolver
import o.DatadogUserInfoProvider
import o.PublishSessionLambda
import o.SessionSignalListener
import o.SessionTeardownCoroutine
import o.SignalDispatcher
import o.SubscriberAddCoroutine
import o.UnsubscribeStreamLambda
import o.UserInfoDeserializer
import o.VideoCallSessionListener
import o.VideoStateListener
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The video call's session (one for the app, from the locator): connects to the video service,
 * publishes the camera, subscribes to the others' streams and keeps who is in the call, who speaks
 * and what they send; the call screen, its dialogs and the pax list read it.
 */
class VideoCallCoordinator(
    val repository: UserInfoDeserializer = DatadogUserInfoProvider.deserializer,
    val appScriptsExecutor: AppScriptsExecutor = DatadogUserInfoProvider.appScriptsExecutor,
    val scope: CoroutineScope = DatadogUserInfoProvider.scope,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Emitted on moderatorActions; the view model passes this flow on to the call screen.
     */
    enum class ModeratorAction { Muted, UnmuteRequested, KickedOut }

    /**
     * Handed to publishSession; its one method clears away the current publisher.
     */
    fun interface SessionPublisher {
        fun prepareToPublish()
    }

    /**
     * The view model registers one of these, and its callback only bumps the changes counter.
     */
    fun interface VideoEnabledListener {
        fun onVideoEnabledChanged(enabled: Boolean)
    }

    /** A remote stream's audio and video switches and whether it speaks. */
    inner class StreamState(private val streamId: String) : SubscriberKit.AudioLevelListener {
        /**
         * Only setAudioEnabled can change this, and each change bumps the counter.
         */
        var audioEnabled = true
            private set
        /**
         * Every assignment bumps the change counter, even when the value stays the same.
         */
        var videoActive = true
            set(value) {
                field = value
                changed()
            }

        fun setAudioEnabled(enabled: Boolean) {
            audioEnabled = enabled
            changed()
        }

        /**
         * A stream counts as speaking only while its audio is enabled and its level is strictly
         * above 0.1. For example, a level of 0.05 removes the stream from the speaking set.
         */
        override fun onAudioLevelUpdated(subscriber: SubscriberKit, audioLevel: Float) =
            speaking(streamId, audioEnabled && audioLevel > SPEAKING_LEVEL)
    }

    /**
     * Non-null from connect until onSessionFull; while it is set, connect does nothing.
     */
    var session: Session? = null
    var sessionId: String? = null
    var conversationId: String? = null
    /**
     * Set true by connect and false by leave or onSessionFull.
     */
    var inCall = false
    var hasEmbed = false
    var embedUrl: String? = null

    val publisher = MutableStateFlow<Publisher?>(null)
    /**
     * Subscribers in the order they were added; the view model lists the remote tiles in this
     * order.
     */
    val subscribers = MutableStateFlow<List<Subscriber>>(emptyList())
    /**
     * The view model takes the second value of each pair as the tile name. Mutating the map in
     * place emits nothing, but readers reread it on every tick of the change counter.
     */
    val subscriberStates = MutableStateFlow<MutableMap<Subscriber, Pair<String, String>>>(mutableMapOf())
    /**
     * Holds per-subscriber audio and video state; the view model falls back to the stream's own
     * flags when an entry is missing.
     */
    val subscriberListeners = mutableMapOf<SubscriberKit, StreamState>()
    val subscriberIds = mutableSetOf<String>()
    /**
     * Guards subscribe: a stream id already in the set is not subscribed a second time.
     */
    val streamIds = mutableSetOf<String>()
    val sessionState = MutableStateFlow<Session?>(null)
    /**
     * One extra buffer slot lets an emission go through without suspending on a slow collector;
     * with no collector, the value is dropped.
     */
    val sessionFullEvent = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val moderatorActions = MutableSharedFlow<ModeratorAction>(extraBufferCapacity = 1)
    /**
     * A copy-on-write set, so listeners can be added or removed while it is being iterated.
     */
    val videoStateListeners = CopyOnWriteArraySet<VideoEnabledListener>()

    /** Streams that speak now; a change counter that tells readers to look again. */
    val activeStreamIds: Set<String> get() = speaking
    /**
     * A StateFlow emits only a value different from the last one, so incrementing makes every
     * changed() call reach collectors.
     */
    val changes = MutableStateFlow(0)
    /**
     * activeStreamIds returns this same set, read-only, not a copy.
     */
    private val speaking = CopyOnWriteArraySet<String>()

    /**
     * The local stream counts as speaking only while audio is published. Before the stream exists,
     * level updates are ignored.
     */
    val audioLevelListener = PublisherKit.AudioLevelListener { publisher, audioLevel ->
        publisher.stream?.let { speaking(it.streamId, publisher.publishAudio && audioLevel > SPEAKING_LEVEL) }
    }

    /**
     * Pauses the previous publisher and unpublishes it from the current session.
     */
    private val sessionPublisher = SessionPublisher {
        // A publisher left from an earlier connection goes before a new one is built.
        publisher.value?.let { old ->
            old.onPause()
            session?.unpublish(old)
        }
    }

    /**
     * Setting the listeners before connect(token) ensures no session or signal callback is missed.
     */
    fun connect(token: String, apiKey: String, sessionId: String) {
        // A second connect while a session exists is ignored, so repeated calls from screen
        // recreation reuse the session.
        if (session != null) return
        val session = Session.Builder(AppContextHolder.get(), apiKey, sessionId).build()
        this.session = session
        inCall = true
        session.setSessionListener(VideoCallSessionListener(this))
        session.setSignalListener(SessionSignalListener(session, SignalDispatcher(this)))
        session.connect(token)
    }

    /**
     * The session is emitted to sessionState before publishing starts.
     */
    suspend fun publish(session: Session) {
        sessionState.emit(session)
        PublishSessionLambda.publishSession(session, this, sessionPublisher)
    }

    suspend fun subscribe(stream: Stream, session: Session) {
        // add returns false for a stream already held, which makes a duplicate callback a no-op.
        if (!streamIds.add(stream.streamId)) return
        val subscriber = Subscriber.Builder(AppContextHolder.get(), stream).build()
        val state = StreamState(stream.streamId)
        // The state is registered before session.subscribe, so the first audio-level and video
        // callbacks find it.
        subscriberListeners[subscriber] = state
        subscriber.setAudioLevelListener(state)
        subscriber.setStreamListener(AudioStreamListener(this))
        subscriber.setVideoListener(VideoStateListener(this))
        session.subscribe(subscriber)
        subscriberIds.add(SubscriberAddCoroutine(subscriber, this).run().first)
        // Appending builds a new list, so the StateFlow emits it.
        subscribers.update { it + subscriber }
    }

    suspend fun unsubscribe(stream: Stream, session: Session) {
        // Forgetting the id lets the same stream be subscribed again later; removing it from
        // speaking clears its speaking mark at once.
        streamIds.remove(stream.streamId)
        speaking.remove(stream.streamId)
        subscribers.value.firstOrNull { it.stream == stream }?.let { subscriberListeners.remove(it) }
        UnsubscribeStreamLambda.unsubscribeStream(this, stream, session)
    }

    /** The room is full: this client leaves the session without having joined the call. */
    fun onSessionFull() {
        // Clearing the listener before disconnecting stops the session listener from getting the
        // disconnect callbacks. Nulling the field lets connect run again.
        val session = session ?: return
        session.setSessionListener(null)
        session.disconnect()
        this.session = null
        inCall = false
    }

    /** Leaves the call: the teardown tells the server, then the session disconnects. */
    suspend fun leave() {
        // The session is captured before the teardown, which runs first; disconnect comes only
        // after it returns.
        val session = session
        SessionTeardownCoroutine(this).run()
        session?.disconnect()
        subscriberListeners.clear()
        speaking.clear()
        inCall = false
    }

    /**
     * Launches leave on the shared scope, so callers that are not coroutines can end the call.
     */
    fun closeSession() {
        scope.launch { leave() }
    }

    fun notifyAudioEnabledChanged(enabled: Boolean) {
        // On mute, the local stream stops counting as speaking at once rather than on its next
        // level update.
        if (!enabled) publisher.value?.stream?.let { speaking.remove(it.streamId) }
        changed()
    }

    private fun speaking(streamId: String, isSpeaking: Boolean) {
        // add and remove report whether the set changed, so repeated updates for a stream already
        // speaking do not bump the counter.
        val changed = if (isSpeaking) speaking.add(streamId) else speaking.remove(streamId)
        if (changed) changed()
    }

    fun changed() = changes.update { it + 1 }

    companion object {
        /**
         * The threshold is strict, so a level of exactly 0.1 does not count as speaking.
         */
        private const val SPEAKING_LEVEL = 0.1f

        /** The conversation's call status URL (the same hidden builder the conversation's live state uses). */
        @JvmStatic
        fun write(nodeUrl: String?, eid: String?, conversationId: String?): String = try {
            (ClassResolver.resolve(32, 0, 0.toChar()) as Class<*>)
                .getMethod("write", String::class.java, String::class.java, String::class.java)
                .invoke(null, nodeUrl, eid, conversationId) as String
        } catch (e: Throwable) {
            // Reflection wraps an exception thrown by the called method in
            // InvocationTargetException, so its cause is rethrown to surface the original
            // exception.
            throw e.cause ?: e
        }
    }
}
