/*
 * A single process-wide dispatcher routes analytics events to one sink and to a list of trackers.
 * startTracking adds the default tracker and initializes each tracker with a context, and
 * finishTracking stops them and empties the list. send checks an event and hands it to
 * dispatchEvent, which picks a route by event type and skips the trackers when the user's
 * do_not_track flag is set. onTimedEvent pairs two calls for the same event hash, measures the
 * seconds between them with EventTimer and dispatches the event with that duration.
 */
package o

import android.content.Context
import android.util.SparseArray
import com.prirero.android.utils.analytics.events.AnalyticEvent
import com.prirero.android.utils.analytics.events.Event
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.android.utils.analytics.events.NewNavEvent
import com.prirero.android.utils.analytics.events.PendingEvent
import com.prirero.android.utils.analytics.events.PrireRoAnalyticsEvent
import com.prirero.android.utils.analytics.events.TimedEvent
import java.util.ArrayList
import java.util.UUID

class EventDispatcher private constructor() {
    companion object {
        @JvmStatic
        val instance: EventDispatcher = EventDispatcher()

        @JvmStatic
        fun isValid(event: Event?): Boolean {
            // An event passes only when it is non-null and its name is non-empty; each rejection
            // is logged with its reason.
            if (event == null) {
                VitalLogger.debug("EventDispatcher", "AnalyticEvent is NULL")
                return false
            }
            if (event.eventName.isEmpty()) {
                VitalLogger.debug("EventDispatcher", "AnalyticEvent Name is empty")
                return false
            }
            return true
        }

        private val isDoNotTrack: Boolean
            get() {
                // Reads the "do_not_track" entry from the user info map. The result is false when
                // the user info is not initialized or the map or the entry is missing.
                val coreSdk = DatadogUserInfoProvider.deserializer

                return if (coreSdk.isEventInitialized) {
                    val userInfo = coreSdk.event
                    userInfo.user?.get("do_not_track") as Boolean? // false if no value
                        ?: false
                } else false
            }
    }

    var tag: String? = null
    var label: String? = null

    /**
     * A timed event that is still waiting; it is closed out and cleared the next time a new timed
     * event starts.
     */
    var pendingEvent: PendingEvent? = null
    /**
     * Running timed events, keyed by their hashCode; the same key string names their EventTimer
     * timer.
     */
    var events = SparseArray<AnalyticEvent>()
    private val trackers = ArrayList<AnalyticsTracker>()
    private val defaultTracker: AnalyticsTracker = MixpanelTracker()
    private val sink: AnalyticsSink = DatadogUserInfoProvider.analyticsSink
    /**
     * Created once per instance, so with the single instance it stays the same for the whole
     * process.
     */
    private val sessionId: String = UUID.randomUUID().toString()
    private var accepted: Boolean = false

    /**
     * The && short-circuits, so once one tracker's init returns false, later trackers are not
     * initialized and the result is false.
     */
    fun startTracking(context: Context?): Boolean {
        if (context != null) {
            accepted = true
            // The check keeps repeated calls from adding the default tracker twice.
            if (!trackers.contains(defaultTracker)) {
                trackers.add(defaultTracker)
            }
            for (tracker in trackers) {
                accepted = accepted && tracker.init(context)
            }
            return accepted
        }
        // A null context returns false and leaves the tracker list and accepted unchanged.
        return false
    }

    fun finishTracking(): Boolean {
        // As in startTracking, a tracker whose stop returns false means later trackers are not
        // stopped, but the list is still cleared.
        var accepted = true
        for (tracker in trackers) {
            accepted = accepted && tracker.stop()
        }
        trackers.clear()
        return accepted
    }

    /** One id for the app's run, sent with each PrireRo analytics event. */
    fun currentSessionId(): String = sessionId

    /**
     * Invalid events are dropped with false; valid ones are always dispatched and return true.
     */
    fun send(event: Event?): Boolean {
        if (!isValid(event)) {
            return false
        } else {
            dispatchEvent(event)
        }
        return true
    }

    /**
     * The first call for a hash starts a timer, and a second call with an equal hash stops it.
     * Example: a second call 2500 ms later gives 2500 / 1000 = 2 seconds and dispatches; after 800
     * ms the duration is 0 and nothing is sent.
     */
    fun onTimedEvent(event: TimedEvent) {
        val id = event.hashCode()
        if (events.indexOfKey(id) < 0) {
            val pendingEvent = pendingEvent
            if (pendingEvent != null) {
                // The pending event is timed under its own hashCode string, and integer division
                // turns milliseconds into whole seconds.
                var duration = EventTimer.elapsed(pendingEvent.hashCode().toString())
                duration /= 1000
                if (pendingEvent.property != null && duration != 0L) {
                    (pendingEvent.property as TimedEventProperty).duration = duration
                    dispatchEvent(pendingEvent)
                }

                // Cleared whether or not it was dispatched, so a pending event is closed out at
                // most once.
                this.pendingEvent = null
            }
            events.put(id, event)
            EventTimer.start(id.toString())
        } else {
            val stored = events[id]
            events.delete(id)
            // The event stored at the first call is the one measured and sent, not the argument.
            val timed = stored as TimedEvent
            var duration = EventTimer.elapsed(timed.hashCode().toString())
            duration /= 1000
            if (timed.property != null && duration != 0L) {
                (timed.property as TimedEventProperty).duration = duration
                dispatchEvent(timed)
            }
        }
    }

    /**
     * PrireRoAnalyticsEvent goes only to the sink and returns before the do-not-track check. A
     * NavEvent goes to the sink as a NewNavEvent and also to the trackers. Any other event goes
     * only to the trackers.
     */
    fun dispatchEvent(event: Event?) {
        if (event is PrireRoAnalyticsEvent) {
            sink.track(event)
            return
        } else if (event is NavEvent) {
            val navEvent = NewNavEvent(event.navDocument)
            sink.track(navEvent)
        }
        // Do-not-track stops only the tracker fan-out; sink sends above have already happened.
        if (isDoNotTrack) return

        for (tracker in trackers) {
            tracker.track(event)
        }
    }
}
