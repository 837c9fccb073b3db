/*
 * Sends the app's analytics events to Mixpanel. init keeps the context and creates the Mixpanel
 * client when a token is available. track then dispatches each event by its class to a builder
 * that fills a JSONObject with that type's properties, and trackWithProps adds the shared
 * environment, user and branding fields before sendToMixpanel hands the object to the client. The
 * token comes from the loaded event configuration and is empty in the dev and testlio
 * environments, so nothing is sent there. The started flag, set by init and cleared by stop, gates
 * every send, and filter events must first pass an integrity check that can throw instead of
 * tracking.
 */
package o

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.prirero.android.utils.analytics.events.AgendaFiltersEvent
import com.prirero.android.utils.analytics.events.AnalyticEvent
import com.prirero.android.utils.analytics.events.CustomEvent
import com.prirero.android.utils.analytics.events.Event
import com.prirero.android.utils.analytics.events.FilterEvent
import com.prirero.android.utils.analytics.events.HomeEvent
import com.prirero.android.utils.analytics.events.LegalRequirementEvent
import com.prirero.android.utils.analytics.events.NavEvent
import com.prirero.android.utils.analytics.events.OpenSourceEvent
import com.prirero.android.utils.analytics.events.OpenUrlEvent
import com.prirero.android.utils.analytics.events.PictureInPictureEvent
import com.prirero.android.utils.analytics.events.SearchEvent
import com.prirero.android.utils.analytics.events.ShareDocumentEvent
import com.prirero.android.utils.analytics.events.UsageEvent
import com.prirero.android.utils.analytics.properties.NavProperty
import com.mixpanel.android.mpmetrics.MixpanelAPI
import common.DefaultProperties
import common.DocumentProperties
import common.EventProperties
import common.NavFilterProperty
import common.SearchProperties
import java.util.ArrayList
import org.json.JSONException
import org.json.JSONObject

class MixpanelTracker: AnalyticsTracker {
    /**
     * Kept from init so sendToMixpanel can call MixpanelAPI.getInstance again on each send; it
     * stays null until init runs.
     */
    private var context: Context? = null
    private var mixpanel: MixpanelAPI? = null
    /**
     * True only after init has found a non-empty token; stop clears it, and sendToMixpanel refuses
     * to send while it is false, even if a client exists.
     */
    private var started: Boolean = false
    /**
     * Read once, when the tracker is built; its envName both selects the token and is attached to
     * every event as "env".
     */
    private val environment = PrireRoApplication.getInstance()

    /**
     * Returns false and leaves started untouched when the token is empty (dev, testlio, or no
     * event loaded yet), so calling init again after the event has loaded can still start the
     * service.
     */
    override fun init(context: Context): Boolean {
        this.context = context

        // Copying the property into a local makes the getter, which consults the environment and
        // the event store, run only once for this call.
        val mixpanelToken = mixpanelToken
        if (mixpanelToken.isNotEmpty()) {
            mixpanel = MixpanelAPI.getInstance(this.context, mixpanelToken, false)
            VitalLogger.debug(TAG, "set Mixpanel token with: $mixpanelToken")

            started = true
        } else {
            return false
        }

        // After a non-empty token, mixpanel was just assigned, so this branch is the normal path;
        // the final return false covers a null client.
        if (mixpanel != null) {
            VitalLogger.debug(TAG, "Mixpanel service started")
            return true
        }

        return false
    }

    /**
     * Flushes events that are queued but not yet sent, and returns false if init never created a
     * client. The client is kept, so a later init can start sending again.
     */
    override fun stop(): Boolean {
        if (mixpanel != null) {
            started = false
            mixpanel!!.flush()
            VitalLogger.debug(TAG, "Mixpanel service stopped")

            return true
        }

        return false
    }

    /**
     * A null event returns false. Classes that match no case are still sent, carrying only the
     * common fields from trackWithProps. A CustomEvent hands over its own customProperties object,
     * which trackWithProps then adds fields to.
     */
    override fun track(event: Event?): Boolean {
        return event?.let {
            when (it) {
                is UsageEvent -> trackUsage(it)
                is NavEvent -> trackNav(it)
                is HomeEvent -> trackHome(it)
                is ShareDocumentEvent -> trackShareDocument(it)
                is CustomEvent -> trackWithProps(it, it.customProperties)
                is FilterEvent -> trackFilter(it)
                is SearchEvent -> trackSearch(it)
                is OpenSourceEvent -> trackOpenSource(it)
                is LegalRequirementEvent -> trackLegalRequirement(it)
                is AgendaFiltersEvent -> trackAgendaFilters(it)
                is PictureInPictureEvent -> trackPictureInPicture(it)
                is OpenUrlEvent -> trackOpenUrl(it)
                else -> trackWithProps(it, JSONObject())
            }
        } ?: false

    }

    /**
     * Only a JSONException from put is caught, logged and turned into false; a property of another
     * class throws ClassCastException, which reaches the caller.
     */
    private fun trackUsage(event: UsageEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val usageProperty = event.property as DefaultProperties
            propsJson.put(DURATION, usageProperty.duration)
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackUsageEvent propsJson exception: $e")
            return false
        }
        return trackWithProps(event, propsJson)
    }

    private fun trackNav(event: NavEvent): Boolean {
        // An event marked do-not-track counts as handled: it returns true without sending
        // anything.
        if ((event.property as NavProperty).isDoNotTrack) {
            return true
        }
        val propsJson = JSONObject()
        val navProperty = event.property as NavProperty
        try {
            propsJson.put(DURATION, navProperty.duration)
            propsJson.put(SENTINEL_PROPERTY, navProperty.sentinel)
            propsJson.put(DOCUMENT_ID, navProperty.documentId)
            propsJson.put(DOCUMENT_TYPE, navProperty.documentType)
            propsJson.put(CONNECTION_STATUS, navProperty.connectionMode)
            // The three optional fields are written only when they are non-empty, so Mixpanel gets
            // no key at all rather than a blank value.
            if (!navProperty.dsType.isNullOrEmpty()) {
                propsJson.put(DS_TYPE, navProperty.dsType)
            }
            if (!navProperty.asPath.isNullOrEmpty()) {
                propsJson.put(AS_PATH, navProperty.asPath)
            }
            if (!navProperty.requestUrl.isNullOrEmpty()) {
                propsJson.put(REQUEST_URL, navProperty.requestUrl)
            }
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackNavEvent propsJson exception: $e")
            return false
        }
        // trackWithProps writes SENTINEL_PROPERTY again, from the EventProperties cast, so that
        // value replaces the one put above; where the cast gives null, org.json's put removes the
        // key.
        return trackWithProps(event, propsJson)
    }

    /**
     * Same fields as trackNav without the optional ones, and the same do-not-track early return.
     */
    private fun trackHome(event: HomeEvent): Boolean {
        if ((event.property as NavProperty).isDoNotTrack) {
            return true
        }
        val propsJson = JSONObject()
        try {
            propsJson.put(DURATION, (event.property as NavProperty).duration)
            propsJson.put(SENTINEL_PROPERTY, (event.property as NavProperty).sentinel)
            propsJson.put(DOCUMENT_ID, (event.property as NavProperty).documentId)
            propsJson.put(DOCUMENT_TYPE, (event.property as NavProperty).documentType)
            propsJson.put(CONNECTION_STATUS, (event.property as NavProperty).connectionMode )
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackNavEvent propsJson exception: $e")
            return false
        }
        return trackWithProps(event, propsJson)
    }


    /**
     * Sends only the document id of the shared document.
     */
    private fun trackShareDocument(event: ShareDocumentEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put(DOCUMENT_ID, (event.property as DocumentProperties).documentId)

        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackSharedDocumentEvent propsJson exception: $e")
            return false
        }
        return trackWithProps(event, propsJson)
    }


    /**
     * The tracking work at the end runs only after a reflective integrity check whose result is
     * cached in static fields of resolved classes.
     */
    @Suppress("UNCHECKED_CAST")
    private fun trackFilter(event: FilterEvent): Boolean {
        // Integrity check: reuses the stored state while its timestamp is recent, otherwise rebuilds and stores it
        var cacheFresh = false
        // Reads a stored long from a static field. A value other than -1 is compared with a long
        // returned by a resolved static method, and the cached state counts as fresh when storedAt
        // + 1932 is at least that value.
        try {
            val uptimeMillis = SystemClock.uptimeMillis()
            val uptimeMillis1 = SystemClock.uptimeMillis()
            val holder = ClassResolver.resolve(uptimeMillis.compareTo(0L) + 105,
                (1 - uptimeMillis1.compareTo(0L)).toChar(),
                23 - ExpandableListView.getPackedPositionChild(0L)) as Class<*>
            val first = byteTable[17]
            val second = byteTable[10]
            val storedAt = holder.getField(decodeFromByteTable(first.toInt(), second.toShort(), (-second).toByte()))
                .getLong(null)
            if (storedAt != -1L) {
                val sourceId = TextUtils.indexOf("", "", 0, 0) + 127
                val classNameOut = arrayOfNulls<Any>(1)
                decodeFromCharTable(sourceId, null, byteArrayOf(), null, classNameOut)
                val sourceClass = Class.forName(classNameOut[0] as String)
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val methodId = currentThreadTimeMillis.compareTo(-1L) + 126
                val methodNameOut = arrayOfNulls<Any>(1)
                decodeFromCharTable(methodId, null, byteArrayOf(), null, methodNameOut)
                if (storedAt + 1932L >= sourceClass.getDeclaredMethod(methodNameOut[0] as String).invoke(null) as Long) {
                    cacheFresh = true
                }
            }
        } catch (e: Exception) {
            // Any failure in this phase, such as a missing class, field or method, surfaces as a
            // RuntimeException with no message or cause.
            throw RuntimeException()
        }

        // The state is an array read below as three slots: two IntArrays and a String.
        val state: Array<Any?>
        // While fresh, the array kept in a static field is reused and nothing is recomputed.
        if (cacheFresh) {
            val holder = ClassResolver.resolve(TextUtils.indexOf("", "", 0, 0) + 106,
                (ViewConfiguration.getTapTimeout() shr 16).toChar(),
                (ViewConfiguration.getScrollBarSize() shr 8) + 24) as Class<*>
            val b: Byte = 13
            state = holder.getField(decodeFromByteTable(b.toInt(), (b + 5).toByte().toShort(), byteTable[17]))
                .get(null) as Array<Any?>
        } else {
            // Otherwise an Int is computed by passing this tracker to a resolved static method,
            // and that Int is passed to a second resolved method that builds the state.
            val checksum = try {
                val args = arrayOf<Any?>(this)
                val b = (classNameTable[5] - 1).toByte()
                val b1 = classNameTable[5]
                val classNameOut = arrayOfNulls<Any>(1)
                decodeFromClassTable(b.toInt(), b1.toInt(), (b1 - 1).toByte().toInt(), classNameOut)
                val checkerClass = Class.forName(classNameOut[0] as String)
                val b2 = (classNameTable[5] - 1).toByte()
                val b3 = classNameTable[5]
                val methodNameOut = arrayOfNulls<Any>(1)
                decodeFromClassTable(b2.toInt(), b2.toInt(), b3.toInt(), methodNameOut)
                checkerClass.getMethod(methodNameOut[0] as String, Any::class.java).invoke(null, *args) as Int
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    // Reflection wraps exceptions from the invoked method; rethrowing the cause
                    // lets the underlying exception reach the caller instead of the wrapper.
                    throw cause
                }
                throw e
            }
            state = try {
                val args = arrayOf<Any?>(checksum)
                val resolverId = View.getDefaultSize(0, 0) + 106
                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                (ClassResolver.resolve(resolverId,
                    (elapsedCpuTime.compareTo(0L) - 1).toChar(),
                    24 - KeyEvent.normalizeMetaState(0)) as Class<*>)
                    .getMethod(decodeFromByteTable(byteTable[31].toInt(), byteTable[69].toShort(), byteTable[17]),
                        Int::class.javaPrimitiveType)
                    .invoke(null, *args) as Array<Any?>
            } catch (e: Throwable) {
                val cause = e.cause
                if (cause != null) {
                    throw cause
                }
                throw e
            }
            // The new state is stored in the same field the fresh branch reads, and only
            // afterwards is the timestamp updated. A failure while fetching the timestamp
            // therefore leaves the old timestamp next to the new state.
            val resolverId = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 106
            val key = TextUtils.indexOf("", "", 0, 0).toChar()
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val stateHolder = ClassResolver.resolve(resolverId, key, elapsedCpuTime.compareTo(0L) + 23) as Class<*>
            val b: Byte = 13
            stateHolder.getField(decodeFromByteTable(b.toInt(), (b + 5).toByte().toShort(), byteTable[17]))
                .set(null, state)
            // The time comes from the same resolved method used for the freshness comparison, so
            // the next call within the window takes the fresh branch.
            val timestamp = try {
                val sourceId = 127 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                val classNameOut = arrayOfNulls<Any>(1)
                decodeFromCharTable(sourceId, null, byteArrayOf(), null, classNameOut)
                val sourceClass = Class.forName(classNameOut[0] as String)
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val methodId = zoomControlsTimeout.compareTo(0L) + 126
                val methodNameOut = arrayOfNulls<Any>(1)
                decodeFromCharTable(methodId, null, byteArrayOf(), null, methodNameOut)
                sourceClass.getDeclaredMethod(methodNameOut[0] as String).invoke(null) as Long
            } catch (e: Exception) {
                throw RuntimeException()
            }
            val timeHolder = ClassResolver.resolve(106 - TextUtils.indexOf("", ""),
                View.MeasureSpec.getSize(0).toChar(),
                24 - ExpandableListView.getPackedPositionForGroup(0).compareTo(0L)) as Class<*>
            val first = byteTable[17]
            val second = byteTable[10]
            timeHolder.getField(decodeFromByteTable(first.toInt(), second.toShort(), (-second).toByte()))
                .set(null, timestamp)
        }
        // The first int of slot 1 is the expected value and the first int of slot 0 the actual
        // one. If they differ, a RuntimeException carrying the actual value is thrown and the
        // event is not tracked.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            ArrayList<String>().add(state[2] as String)
            throw RuntimeException(actual.toString())
        }

        // Properties are built only once the check has passed.
        val propsJson = JSONObject()
        try {
            propsJson.put(IS_OLD_AGENDA, (event.property as NavFilterProperty).isOldAgenda)
            propsJson.put(FILTERS_APPLIED_OR_CHANGED,
                (event.property as NavFilterProperty).isFilterActive)
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackFilterEvent propsJson exception: $e")
            return false
        }
        return trackWithProps(event, propsJson)
    }

    /**
     * Sends only whether the search came from the old agenda.
     */
    private fun trackSearch(event: SearchEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put(IS_OLD_AGENDA, (event.property as SearchProperties).isOldAgenda)
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackSearchEvent propsJson exception: $e")
            return false
        }
        return trackWithProps(event, propsJson)
    }

    /**
     * Like trackHome, but without document type and connection status.
     */
    private fun trackOpenSource(event: OpenSourceEvent): Boolean {
        if ((event.property as NavProperty).isDoNotTrack) {
            return true
        }
        val propsJson = JSONObject()
        try {
            propsJson.put(DURATION, (event.property as NavProperty).duration)
            propsJson.put(SENTINEL_PROPERTY, (event.property as NavProperty).sentinel)
            propsJson.put(DOCUMENT_ID, (event.property as NavProperty).documentId)
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackOpenSourceEvent propsJson exception: $e")
            return false
        }
        return trackWithProps(event, propsJson)
    }

    /**
     * Records the class the legal requirement was raised from.
     */
    private fun trackLegalRequirement(event: LegalRequirementEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put(IS_FROM_CLASS, (event.property as LegalRequirementProperty).fromClass)
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackLegalRequirementEvent propsJson exception: $e")
            return false
        }
        return trackWithProps(event, propsJson)
    }

    /**
     * All four filter fields are read from the same FilterProperty cast; filters and query are put
     * exactly as the property holds them.
     */
    private fun trackAgendaFilters(event: AgendaFiltersEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put(LIST_ID, (event.property as FilterProperty).listId)
            propsJson.put(APPLY, (event.property as FilterProperty).hasBeenApplied)
            propsJson.put(FILTERS, (event.property as FilterProperty).filters)
            propsJson.put(QUERY, (event.property as FilterProperty).query)
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackAgendaFiltersEvent propsJson exception: $e")
            return false
        }
        return trackWithProps(event, propsJson)
    }

    /**
     * Every analyticsParams entry is copied to the top level after state and duration, so a param
     * named "state" or "duration" replaces those values. trackWithProps then writes its own keys
     * last, so a param named "env" loses to the environment name.
     */
    private fun trackPictureInPicture(event: PictureInPictureEvent): Boolean {
        val propsJson = JSONObject()
        try {
            val property = event.property as PipProperty

            propsJson.put(STATE, property.state.value)
            propsJson.put(DURATION, property.duration)
            property.analyticsParams?.keys?.forEach {
                propsJson.put(it, property.analyticsParams[it])
            }
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "trackPictureInPictureEvent propsJson exception: $e")
            return false
        }
        return trackWithProps(event, propsJson)
    }

    /**
     * Unlike the other builders, this one logs the exception itself rather than a formatted
     * message.
     */
    private fun trackOpenUrl(event: OpenUrlEvent): Boolean {
        val propsJson = JSONObject()
        try {
            propsJson.put(URL, (event.property as UrlProperty).url)
        } catch (e: JSONException) {
            VitalLogger.error(TAG, e.message, e)
            return false
        }
        return trackWithProps(event, propsJson)
    }

    /**
     * Writes the common keys after the builder's, so they replace any builder value under the same
     * key. The user counts as anonymous when no event is loaded or the event says so; only a
     * loaded, non-anonymous event adds its Mixpanel pid. The result is whatever sendToMixpanel
     * returns.
     */
    private fun trackWithProps(event: AnalyticEvent, propsJson: JSONObject): Boolean {
        return try {
            propsJson.put(ENVIRONMENT, environment.envName)
            propsJson.put(SENTINEL_PROPERTY, (event.property as? EventProperties)?.sentinel)
            val anonymousAnalytics =
                !DatadogUserInfoProvider.deserializer.isEventInitialized ||
                    DatadogUserInfoProvider.deserializer.event.isAnonymousAnalytics
            if (!anonymousAnalytics) {
                propsJson.put(PID, DatadogUserInfoProvider.deserializer.event.mixPanelPID)
            }
            propsJson.put(BRANDING, environment.brandingName)
            sendToMixpanel(event.eventName, propsJson)
        } catch (e: JSONException) {
            VitalLogger.error(TAG, "track propsJson exception: $e")
            false
        }
    }

    /**
     * The token is read again on every send and the client is fetched for it, so a token that
     * changes in the loaded event after init applies from the next event on. Returns false when
     * not started or when the token is empty, logging an error only in the second case.
     */
    private fun sendToMixpanel(message: String, properties: JSONObject): Boolean {
        if (started) {
            val mixpanelToken = mixpanelToken
            if (mixpanelToken.isNotEmpty()) {
                if (!mixpanelToken.equals(DEFAULT_EMPTY_VALUE, ignoreCase = true)) {
                    mixpanel = MixpanelAPI.getInstance(context, mixpanelToken, false)
                    VitalLogger.debug(TAG, "set Mixpanel token with: $mixpanelToken")
                }

                mixpanel!!.track(message, properties)
                VitalLogger.debug(TAG, "trackWithMixpanelAPI - message: $message and properties: $properties")

                return true
            } else {
                VitalLogger.error(TAG, "Mixpanel token is empty, could not track!")
            }
        }

        return false
    }

    /**
     * Computed on every read, never cached. Environment names match case-insensitively, so "DEV"
     * also yields an empty token, and an event store with no event gives an empty token too.
     */
    private val mixpanelToken: String
        get() =
            when {
                // We never send Mixpanel anything from the dev or testlio environment
                environment.envName.equals(DEV, ignoreCase = true)
                        || environment.envName.equals(TESTLIO, ignoreCase = true) -> ""

                DatadogUserInfoProvider.deserializer.isEventInitialized -> {
                    DatadogUserInfoProvider.deserializer.event
                        .mixpanelToken
                }

                else -> ""
            }

    /**
     * The string constants after the log tag and environment names are the property keys sent to
     * Mixpanel.
     */
    companion object {
        private const val TAG = "MixpanelAnalyticsService"
        private const val DEV = "dev"
        private const val TESTLIO = "testlio"
        private const val DEFAULT_EMPTY_VALUE = ""
        private const val SENTINEL_PROPERTY = ""
        private const val DURATION = "duration"
        private const val DOCUMENT_ID = "document_id"
        private const val DOCUMENT_TYPE = "document_type"
        private const val CONNECTION_STATUS = "connection_status"
        private const val DS_TYPE = "ds_type"
        private const val AS_PATH = "as_path"
        private const val REQUEST_URL = "request_url"
        private const val IS_OLD_AGENDA = "is_old_agenda"
        private const val FILTERS_APPLIED_OR_CHANGED = "filters_applied_or_changed"
        private const val IS_FROM_CLASS = "is_from_class"
        private const val LIST_ID = "list_id"
        private const val APPLY = "apply"
        private const val FILTERS = "filters"
        private const val QUERY = "query"
        private const val STATE = "state"
        private const val URL = "url"
        private const val ENVIRONMENT = "env"
        private const val PID = "pid"
        private const val BRANDING = "branding"

        @JvmField
        val byteTable = byteArrayOf()
        const val BYTE_TABLE_SEED = 144
        private var classNameTable = byteArrayOf()
        const val BYTE_TABLE_OFFSET = 17
        private var decodeFromBytes = true
        private var charTable: CharArray? = charArrayOf()
        private var decodeFromChars = true
        private var charKey = 1207894504
        private val CHAR_XOR_KEY = 0x8b46f14747ff017bUL.toLong()

        // Builds a name from the char table, indexed in reverse by the given bytes, chars or ints
        private fun decodeFromCharTable(offset: Int, chars: CharArray?, bytes: ByteArray?, ints: IntArray?, out: Array<Any?>) {
            // The char table is first transformed element by element with CHAR_XOR_KEY. Of the
            // three inputs, bytes is used when decodeFromBytes is set, chars when decodeFromChars
            // is set, and ints otherwise. Each output char comes from the table at the input read
            // back to front, shifted by offset, minus key, and the string is returned through
            // out[0].
            val cursor = DecodeState()
            var table = charTable
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                for (i in 0 until length) {
                    decoded[i] = (table[i].code.toLong() xor CHAR_XOR_KEY).toInt().toChar()
                }
                table = decoded
            }
            val key = (CHAR_XOR_KEY xor charKey.toLong()).toInt()
            if (decodeFromBytes) {
                cursor.length = bytes!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] = (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - key).toChar()
                    cursor.index++
                }
                out[0] = String(decoded)
                return
            }
            if (decodeFromChars) {
                cursor.length = chars!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] = (table!![chars[cursor.length - 1 - cursor.index].code - offset].code - key).toChar()
                    cursor.index++
                }
                out[0] = String(decoded)
                return
            }
            cursor.length = ints!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                decoded[cursor.index] = (table!![ints[cursor.length - 1 - cursor.index] - offset].code - key).toChar()
                cursor.index++
            }
            out[0] = String(decoded)
        }

        // Builds a name by walking the byte table
        private fun decodeFromByteTable(start: Int, position: Short, step: Byte): String {
            // The name has start + 20 bytes. The first byte is step * 8 + 65, and each later byte
            // is the previous one minus the next table entry plus 2.
            val length = start + 20
            var index = position + 4
            var value = step * 8 + 65
            val table = byteTable
            val result = ByteArray(length)
            val count: Int
            if (table == null) {
                value = length + -value + 2
                count = 0
            } else {
                count = 0
            }
            var written = count
            while (true) {
                index++
                result[written] = value.toByte()
                if (++written == length) {
                    // This String constructor makes each char from a zero high byte and the
                    // unsigned byte, so the bytes become chars one to one.
                    return java.lang.String(result, 0).toString()
                }
                value = value + -table[index] + 2
            }
        }

        // Builds a class or method name by walking the class name table
        private fun decodeFromClassTable(first: Int, second: Int, third: Int, out: Array<Any?>) {
            // The name has 16 - first * 2 bytes, starting at 106 - third, and reading begins at
            // table index second * 15 + 4. Each later byte is the previous one minus the table
            // entry plus 2, and the result goes to out[0].
            var value = 106 - third
            var index = second * 15 + 4
            val length = 16 - first * 2
            val table = classNameTable
            val result = ByteArray(length)
            var count = -1
            val last = length - 1
            if (table == null) {
                value = index - last + 2
                count = -1
                index++
            }
            while (true) {
                count++
                result[count] = value.toByte()
                if (count == last) {
                    out[0] = java.lang.String(result, 0).toString()
                    return
                }
                value = value - table[index] + 2
                index++
            }
        }
    }
}
