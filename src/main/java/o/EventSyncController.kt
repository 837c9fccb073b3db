/*
 * Keeps the current event in sync by running a background activation when the last successful one
 * is older than a configured interval, or when the stored event's eid differs from the last synced
 * one. Callers check through syncIfNeeded directly or through scheduleSync, which waits a delay
 * first. startSync sets the LiveData flag to true while activating and false afterwards, and on
 * success records the eid and time that later checks compare against. applyEvent spreads a
 * received event into storage, analytics, flags, navigation, translations and theming, then sends
 * a local broadcast whose action string comes from decode.
 */
package o

import android.content.Intent
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import androidx.lifecycle.LiveData
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.contentupdates.ContentUpdateManager
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.EventTheme
import com.prirero.android.utils.ObjectMapperFactory
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTime

class EventSyncController private constructor(
    private val repository: EventRepository,
    private val featureFlags: FeatureFlags,
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val contentUpdateManager: ContentUpdateManager
) {

    /**
     * Time of the last successful activation, null until one succeeds; isSyncDue then treats the
     * last sync as time zero.
     */
    private var lastTime: DateTime? = null
    private var lastEid: String? = null
    private var submitJob: Job? = null
    private var refreshJob: Job? = null
    /**
     * One-shot full-refresh request; startSync reads and clears it with getAndSet, so only one
     * activation sees it as true.
     */
    private val isRefreshing = AtomicBoolean(false)
    /**
     * Backs syncState and is true while an activation runs; syncIfNeeded tests value == false, so
     * a null value also blocks syncing.
     */
    private val resultHolder = ActivationResultHolder(false)

    /**
     * Wires app-wide dependencies, with activations launched on Dispatchers.Main.
     */
    constructor() : this(
        AppDependencies.eventRepository(),
        AppDependencies.featureFlags,
        AppDependencies.appScope,
        Dispatchers.Main,
        AppDependencies.contentUpdateManager()
    )

    fun lastSyncTime(): DateTime? = lastTime

    fun syncState(): LiveData<Boolean> = resultHolder

    // Waits for the configured delay, then syncs if the event is stale or has changed
    private fun scheduleDelayedSync() {
        // Each call replaces the stored job, and cancelScheduledSync reaches only the latest one.
        submitJob = scope.launch {
            delay(featureFlags.syncCheckDelay())
            syncIfNeeded(false)
        }
    }

    /**
     * Proceeds only when no sync is flagged as running; the eid check runs only when the interval
     * hasn't passed, and either way the same startSync call follows.
     */
    fun syncIfNeeded(isUserAction: Boolean) {
        if (syncState().value == false) {
            if (isSyncDue()) {
                startSync(isUserAction)
            } else if (hasEventChanged()) {
                startSync(isUserAction)
            }
        }
    }

    /**
     * With no stored event this returns false, so a missing event never counts as a change.
     */
    private fun hasEventChanged(): Boolean {
        if (repository.hasEvent()) {
            return repository.event.eid != lastEid
        }
        return false
    }

    fun isSyncDue(): Boolean {
        val lastMillis = lastTime?.millis ?: 0L
        val intervalSeconds = featureFlags.syncIntervalSeconds()
        // Example: a last sync at 1,000,000 ms with a 300 s interval becomes due once now passes
        // 1,300,000 ms; with no prior sync the sum is just the interval in milliseconds.
        return lastMillis + intervalSeconds * 1000 < DateTime.now().millis
    }

    fun requestFullSync() {
        isRefreshing.set(true)
    }

    private fun startSync(isUserAction: Boolean) {
        // Without a stored event there is no actCode to activate with, so nothing launches and the
        // flag stays unchanged.
        if (!repository.hasEvent()) {
            return
        }
        refreshJob = scope.launch(dispatcher) {
            // Raised before activating so concurrent syncIfNeeded calls skip; it is lowered once
            // activate returns.
            resultHolder.update(true)
            val activator = EventActivator()
            // onSuccess records eid and time, which is what resets isSyncDue and hasEventChanged;
            // onError only logs, so neither value moves and the next check retries.
            activator.activate(
                repository.event.actCode,
                silent = true,
                refreshAll = isRefreshing.getAndSet(false),
                userInitiated = isUserAction,
                onError = { e: Throwable, code: Int? ->
                    ErrorLogger.log(e, "with code: $code")
                },
                onSuccess = { event: PrireRoEvent ->
                    contentUpdateManager.start(true)
                    lastEid = event.eid
                    lastTime = DateTime.now()
                }
            )
            resultHolder.update(false)
        }
    }

    /**
     * Saves the event first, then gives analytics the event's endpoint and a fresh random session
     * id on every call.
     */
    suspend fun applyEvent(event: PrireRoEvent) {
        repository.saveEvent(event)
        val analytics = AnalyticsSettings.getInstance()
        analytics.endpoint = event.analyticsEndpoint
        analytics.sessionId = UUID.randomUUID().toString()
        featureFlags.update(event.dynamicExtensions, event.config)
        MainApplication.getInstance().setNavigations(event.allNavs!!)
        // The theme is converted to a JsonNode tree once and reused for EventTheme and contrast
        // mode.
        val themeNode = ObjectMapperFactory.getMapper().valueToTree<JsonNode>(event.theme)
        AppDependencies.translations().update(event.i18n)
        ThemeHelper.getInstance().eventTheme = EventTheme(themeNode, false)
        Themer.refresh()
        AppDependencies.contrastModeHelper().update(themeNode)
        Themer.applyNavigationBar(
            ThemeHelper.getInstance().currentTheme().getDefault().path("navigation_bar")
        )
        // decode writes its string into slot 0 of this one-element array, which becomes the
        // broadcast action.
        val decoded = arrayOfNulls<Any>(1)
        decode(TextUtils.getTrimmedLength("") + 60, intArrayOf(), decoded)
        val action = (decoded[0] as String).intern()
        val intent = Intent(action)
        // Sent last, after every update above, so receivers run against the applied event.
        LocalBroadcaster.getInstance(MainApplication.getInstance()).sendBroadcast(intent)
    }

    fun cancelScheduledSync() {
        submitJob?.cancel()
    }

    fun cancelSync() {
        refreshJob?.cancel()
    }

    companion object {
        private val methodNameBytes = byteArrayOf()
        private val cipherKey = intArrayOf()

        @JvmStatic
        fun scheduleSync(controller: EventSyncController) {
            // Static entry point so Java callers can schedule a delayed check.
            controller.scheduleDelayedSync()
        }

        // Decodes an encoded string of the given length into out[0]
        private fun decode(length: Int, data: IntArray, out: Array<Any?>) {
            // Decodes two ints per 64-bit block in a Feistel scheme: the key is first mapped
            // element by element through a reflectively resolved method, then each block runs 16
            // rounds and yields four chars.
            val state = CipherState()
            val block = CharArray(4)
            // Each int holds two 16-bit chars, so 4 ints give 8 chars.
            val result = CharArray(data.size shl 1)
            var key = cipherKey
            val transformed = IntArray(key.size)
            for (i in key.indices) {
                val value = try {
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val resolved = ClassResolver.resolve(
                        542 - java.lang.Long.signum(uptimeMillis),
                        ((ViewConfiguration.getFadingEdgeLength() shr 16) + 13159).toChar(),
                        (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 19
                    ) as Class<*>
                    resolved.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                        .invoke(null, key[i]) as Int
                } catch (e: Throwable) {
                    // Rethrows the underlying cause rather than the reflection wrapper.
                    throw e.cause ?: e
                }
                transformed[i] = value
            }
            key = transformed
            val roundKeys = key.clone()
            state.index = 0
            // The loop body never changes state.index itself; the reflective call at the end of
            // each block receives state.
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // Joins two 16-bit chars into one 32-bit half; chars 0x0001 and 0x0002 give
                // 0x00010002.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                CipherState.permute(roundKeys)
                // Each round XORs left with roundKeys[i], combines the round value through a
                // reflective call, then moves right into left and the result into right.
                for (i in 0 until 16) {
                    state.left = state.left xor roundKeys[i]
                    val roundValue = CipherState.round(state.left)
                    val value = try {
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val resolved = ClassResolver.resolve(
                            java.lang.Long.signum(packedPosition) + 389,
                            (View.resolveSize(0, 0) + 38041).toChar(),
                            Color.red(0) + 3
                        ) as Class<*>
                        resolved.getMethod(
                            methodName(0, 0, 1),
                            Any::class.java,
                            Int::class.javaPrimitiveType,
                            Any::class.java,
                            Any::class.java
                        ).invoke(null, state, roundValue, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = value
                }
                // Undoes the last round's swap before the final XORs with entries 16 and 17, so
                // roundKeys needs at least 18 entries.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                // ushr avoids sign extension of the high half, and toChar keeps the low 16 bits.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.permute(roundKeys)
                // The output offset is twice the int index because each int yields two chars.
                result[state.index shl 1] = block[0]
                result[(state.index shl 1) + 1] = block[1]
                result[(state.index shl 1) + 2] = block[2]
                result[(state.index shl 1) + 3] = block[3]
                try {
                    val resolved = ClassResolver.resolve(
                        (ViewConfiguration.getTouchSlop() shr 8) + 1009,
                        (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                        34 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                    ) as Class<*>
                    resolved.getMethod("", Any::class.java, Any::class.java).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Keeps only the first length chars, dropping padding from the last block.
            out[0] = String(result, 0, length)
        }

        // Builds a reflective method name from the encoded byte table
        private fun methodName(first: Short, second: Short, third: Byte): String {
            // Builds 2*first+1 bytes: the first is third*7+98, and each later byte subtracts the
            // next table byte from the running value; with first 0 it returns one character
            // without reading the table.
            var index = 3 - second * 3
            val bytes = methodNameBytes
            var value = third * 7 + 98
            val size = first * 2 + 1
            val out = ByteArray(size)
            val last = size - 1
            var pos = 0
            while (true) {
                out[pos] = value.toByte()
                index++
                if (pos == last) {
                    // ISO-8859-1 maps each byte to exactly one char.
                    return String(out, Charsets.ISO_8859_1)
                }
                pos++
                value += -bytes[index]
            }
        }
    }
}
