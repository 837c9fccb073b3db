package app

import android.content.Context
import android.net.Uri

import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.analytics.events.Event
import com.prirero.android.utils.analytics.events.PrireRoAnalyticsEvent

import java.net.UnknownHostException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import o.AnalyticsSink
import o.DatadogUserInfoProvider

/**
 * Keeps stored-event writes from landing between reading and clearing the stored events.
 */
private val storedEventsLock = Mutex()

class AnalyticsEventTracker : AnalyticsSink {
    class Config private constructor() {
        var context: Context? = null
        var writePositions: PositionProvider? = null
        var positions: PositionProvider? = null

        @Injectable
        constructor(
            context: Context?,
            writePositions: PositionProvider?,
            positions: PositionProvider?
        ) : this() {
            this.context = context
            this.writePositions = writePositions
            this.positions = positions
        }
    }


    override fun initialize(view: Context) = true
    override fun isAvailable() = true

    override fun track(event: Event): Boolean {
        val eventPath = currentEvent?.analyticsEndpoint
        // Returns false with no event info, no event path, a non-PrireRo event or doNotTrack. True
        // only means a send was launched.
        return if(currentEvent != null) {
            if (eventPath.isNullOrEmpty() || event !is PrireRoAnalyticsEvent || event.doNotTrack) {
                false // nothing to do here
            } else {
                scope.launch(dispatcher) {
                    delay(event.jitter)

                    // Read again after the delay, because it may have become null meanwhile. The
                    // coroutine then throws instead of sending.
                    val config = currentEvent
                        ?: throw UninitializedPropertyAccessException("")
                    val url = Uri.parse(config.nodeUrl + eventPath)
                        .buildUpon()
                            .appendQueryParameter("platform", "android")
                            .appendQueryParameter("env", "native")
                        .build().toString()
                    val json: Map<String, Any> = mapper.convertValue(
                        event,
                        EventMapTypeReference())
                    // Failures are caught here. Only UnknownHostException leads to storing the
                    // event, and any other failure drops it.
                    val serverResponseResult = runCatching {
                        serverNotificationSender.send(url, body = json)
                    }
                    // Ensure the offline events are saved to the local DB only if the exception is about not getting from PrireRo servers
                    if (serverResponseResult.exceptionOrNull() is UnknownHostException) {
                        // Adding the offline check to the event
                        val eventMap = json.toMutableMap()
                        // Copied because json is read-only. The flag goes only into the stored
                        // copy, which uploadEvents sends later.
                        eventMap["offline_event"] = true
                        storedEventsLock.withLock { dbHelper.track(config.appEIDPID, eventMap) }
                    }
                }
                true // I dispatched an event supposedly
            }
        } else {
            false
        }
    }

    suspend fun uploadEvents(appEidPid: String) {
        storedEventsLock.withLock {
        val eventPath = currentEvent?.analyticsEndpoint
        val savedEvents = dbHelper.getEvents(appEidPid)

        // Returns early without any network call when there is nothing to send or nowhere to send
        // it.
        if (eventPath.isNullOrEmpty() || savedEvents.isEmpty()
            || currentEvent == null
        ) {
            return
        }

        val config = currentEvent
            ?: throw UninitializedPropertyAccessException("")
        val url = Uri.parse(config.nodeUrl + eventPath)
            .buildUpon()
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("env", "native")
            .build().toString()

        // Any throw keeps the stored events for a later call.
        val response = try {
            serverNotificationSender.send(url, body = mapOf("events" to savedEvents))
        } catch (e: Throwable) {
            // do nothing, events stay in local DB to try later again
            return
        }
        // If the response is not successful the events
        // stay in local DB to be tried again in the next attempt
        if (response.isSuccessful) {
            // Stored events are removed only after a successful response.
            dbHelper.clear(appEidPid)
        }
        }

    }

    private val mapper: ObjectMapper =  ObjectMapperFactory.getMapper()

    private val scope: CoroutineScope = DatadogUserInfoProvider.scope

    private val userInfoProvider = DatadogUserInfoProvider.deserializer
    private val currentEvent get() = if (userInfoProvider.isEventInitialized) userInfoProvider.event else null
    private val serverNotificationSender = userInfoProvider.api
    private val dbHelper = DatadogUserInfoProvider.targetAttributesProviders

    /**
     * The send and the DB write run off the main thread.
     */
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

}
