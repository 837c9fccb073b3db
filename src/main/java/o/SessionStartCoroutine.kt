/*
 * Starts a session for an event by validating it, firing four network loads concurrently and
 * applying whichever results succeed. The invoke call drives everything: it builds one shared
 * header map, awaits the session, user, bootstrap and sync jobs, then writes session data, user
 * profile and bootstrap-derived navs, settings and analytics state onto the event. Errors from the
 * three result-bearing loads go through a shared flag on the owner, so at most one of them reaches
 * onError. The companion helpers produce runtime string keys through reflectively loaded classes
 * and a per-call CipherState.
 */
package o

import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.result.NetworkResult
import java.util.LinkedHashMap
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

// Loads session, user and bootstrap data for an event in parallel and applies the results to it.
class SessionStartCoroutine(
    private val event: PrireRoEvent,
    private val info: NodeInfo,
    private val owner: EventLoader,
    private val onError: (Throwable?, Int?) -> Unit,
    private val flagA: Boolean,
    private val flagB: Boolean,
    private val onDone: (PrireRoEvent) -> Unit,
) {

    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(scope: CoroutineScope) {
        // Node info is attached before validation and before the URL, ids and headers are read
        // from the event.
        event.setNodeInfo(info)

        // The flag starts true and is cleared only by the validator's failure callback, so invoke
        // returns early only if that callback has run by the time validate returns; that path
        // calls onError directly, without the errorReported flag.
        val abortFired = Ref.BooleanRef().apply { element = true }
        owner.validator().validate(event) {
            abortFired.element = false
            onError(null, null)
        }
        if (!abortFired.element) {
            return
        }

        val nodeUrl = event.getNodeUrl()
        val eid = event.getEid()
        val pid = event.getPid()
        val eventHeaders: Map<String, Any?> = event.getServerAuthHeaders()
        // Event headers go in first, so a "User-Agent" or "jailbroken" entry from them is replaced
        // by the values put afterwards; the same map instance is handed to all three fetches.
        val serverSession = LinkedHashMap<String, Any?>().apply {
            putAll(eventHeaders)
            put("User-Agent", AppEnvironment.current().userAgent())
            put("jailbroken", AppEnvironment.isJailbroken())
        }
        DeviceStatus.updateDeviceStatusDocument()

        // The four requests are independent, so they run in parallel and are awaited in order.
        val sessionJob = scope.async { owner.fetchSession(nodeUrl, eid, serverSession) }
        val profileJob = scope.async { owner.fetchUser(nodeUrl, eid, pid, flagA, serverSession) }
        val bootstrapJob = scope.async { owner.fetchBootstrap(nodeUrl, eid, serverSession) }
        val syncJob = scope.async { owner.syncEvent(eid, pid, flagB, nodeUrl, event) }

        // No result is inspected until all four jobs finish, and the sync job's return value is
        // discarded.
        val sessionResult = sessionJob.await()
        val profileResult = profileJob.await()
        val bootstrapResult = bootstrapJob.await()
        syncJob.await()

        // Success and Error are checked separately, so a result that is neither leaves the event
        // untouched and reports nothing.
        if (sessionResult is NetworkResult.Success) {
            event.setSessionData(sessionResult.data as Session)
        }
        if (sessionResult is NetworkResult.Error) {
            // getAndSet(true) returns the previous value, so only the first failure among session,
            // profile and bootstrap, or any earlier one recorded on the same owner, calls onError.
            if (!owner.errorReported().getAndSet(true)) {
                onError(sessionResult.exception, sessionResult.httpCode)
            }
        }

        if (profileResult is NetworkResult.Success) {
            // The profile is copied into a mutable map, and that copy is what both the event and
            // storeUser receive.
            val profile = (profileResult.data as Map<String, Any?>).toMutableMap()
            event.setUser(profile)
            EventLoader.storeUser(event, profile)
        }
        if (profileResult is NetworkResult.Error) {
            if (!owner.errorReported().getAndSet(true)) {
                onError(profileResult.exception, profileResult.httpCode)
            }
        }

        // The rest of startup, including onDone, runs only on bootstrap success; a failed session
        // or profile load does not stop it.
        if (bootstrapResult is NetworkResult.Success) {
            val bootstrap = bootstrapResult.data as Map<String, Any?>
            event.setBootstrapData(bootstrap)
            val analytics = owner.analyticsConfig()
            analytics.endpoint = event.getAnalyticsEndpoint()
            // Every successful bootstrap gets a fresh random analytics session id.
            analytics.sessionId = UUID.randomUUID().toString()
            // A bootstrap payload without "navs", or with a non-map value there, throws here,
            // before any navs are stored.
            val navs = bootstrap["navs"]!! as MutableMap<String, Any?>
            owner.extensionRegistry().update(event.getDynamicExtensions(), event.getConfig())
            event.setAllNavs(navs)
            AppEnvironment.current().setNavs(navs)
            owner.dataLoader().load(event)

            val settingsKey = arrayOfNulls<Any>(1)
            decodeString(55116 - Process.getGidForName(""), charArrayOf(), settingsKey)
            // The settings entry is looked up under a key produced at runtime; a missing entry or
            // a non-map value throws.
            EventLoader.applySettings(bootstrap[(settingsKey[0] as String).intern()]!! as Map<String, Any?>)

            // Merges the event's custom nav entry over the matching nav from the bootstrap data.
            val customNav = owner.loadCustomNav(event, event.getEventConfig()) as Map<String, Any?>?
            if (customNav != null) {
                // The id comes from the first key that maps to a non-null value; a missing or
                // non-String id skips the merge.
                val navId = customNav[""] ?: customNav["nav_id"]
                val navKey = navId as? String
                if (navKey != null) {
                    // Entries from the custom nav override those of the existing nav with the same
                    // id, or fill an empty map when none exists.
                    val merged = (navs[navKey] as Map<String, Any?>?)?.toMutableMap() ?: LinkedHashMap()
                    merged.putAll(customNav)
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val mergedKey = arrayOfNulls<Any>(1)
                    // The seed varies by one with the sign of the scroll friction.
                    decodeString(
                        (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 52720,
                        charArrayOf(),
                        mergedKey,
                    )
                    // The merged nav is stored under the decoded key rather than under navKey.
                    navs[(mergedKey[0] as String).intern()] = merged
                }
            }

            // Configuring, publishing, service setup, owner reset and app registration all happen
            // before onDone is given the event.
            EventLoader.configureEvent(event)
            EventLoader.publishEvent(event)
            EventServices.instance.initialize()
            owner.resetState()
            owner.appRegistration().register(event.getAppEIDPID())
            onDone(event)
        }
        if (bootstrapResult is NetworkResult.Error) {
            if (!owner.errorReported().getAndSet(true)) {
                onError(bootstrapResult.exception, bootstrapResult.httpCode)
            }
        }
    }

    companion object {
        @JvmField
        val nameBytes: ByteArray = byteArrayOf()

        const val NAME_OFFSET = 60

        /**
         * Each helper result is XORed with this constant combined with a second literal.
         */
        private const val CIPHER_KEY = -505999452682864655L

        // Decodes an obfuscated string into out[0]; each character passes through reflectively loaded helpers.
        private fun decodeString(seed: Int, chars: CharArray, out: Array<Any?>) {
            // One CipherState carries the key and index through every helper call in both passes.
            val state = CipherState()
            state.key = seed
            val length = chars.size
            val values = LongArray(length)
            state.index = 0
            // The loop never increments state.index itself, so it advances and ends only through
            // the helpers' changes to the shared state.
            while (state.index < chars.size) {
                val position = state.index
                val c = chars[state.index]
                val b: Byte = 0
                val longValue = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = state
                    args[1] = state
                    // The first helper gets the character code plus the state twice and returns a
                    // Long.
                    args[0] = c.code
                    val cls = DynamicClasses.load(
                        68 - View.getDefaultSize(0, 0),
                        TextUtils.getCapsMode("", 0, 0).toChar(),
                        View.getDefaultSize(0, 0) + 3,
                    ) as Class<*>
                    val b1 = (b + 1).toByte()
                    cls.getMethod(
                        methodName(b.toShort(), b1.toInt(), (b1 - 1).toShort()),
                        Int::class.javaPrimitiveType,
                        Any::class.java,
                        Any::class.java,
                    ).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Reflective invocation wraps a helper's exception, so its cause is rethrown
                    // to surface the original error; otherwise the caught throwable itself is
                    // rethrown.
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                values[position] = longValue xor (CIPHER_KEY xor 0x3c25a388b35eb7d3L)
                // The second helper is called for its effect on the state; its return value is
                // ignored.
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val cls = DynamicClasses.load(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 372,
                        (TextUtils.lastIndexOf("", '0', 0) + 7256).toChar(),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 4,
                    ) as Class<*>
                    val b1 = b
                    cls.getMethod(methodName(b.toShort(), b1.toInt(), b1.toShort()), Any::class.java, Any::class.java)
                        .invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            val decoded = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                // Only the low 16 bits survive the conversion: a value of 0x10041 becomes Int
                // 65537 and then the character with code 0x41.
                decoded[state.index] = values[state.index].toInt().toChar()
                try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = state
                    args[0] = state
                    val offset = 372 - TextUtils.getOffsetBefore("", 0)
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    // The last two arguments shift by one depending on the sign of the computed
                    // degrees and of the elapsed realtime.
                    val cls = DynamicClasses.load(
                        offset,
                        (7255 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)).toChar(),
                        4 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                    ) as Class<*>
                    val b: Byte = 0
                    val b1 = b
                    cls.getMethod(methodName(b.toShort(), b1.toInt(), b1.toShort()), Any::class.java, Any::class.java)
                        .invoke(null, *args)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
            }
            out[0] = String(decoded)
        }

        // Builds the name of a reflectively invoked helper method.
        private fun methodName(start: Short, base: Int, extra: Short): String {
            // The result length is extra * 4 + 1, so an extra of 0 yields a one-character name and
            // nameBytes is never read.
            var position = 4 - start * 2
            val bytes: ByteArray? = nameBytes
            val size = extra * 4 + 1
            var value = 113 - base
            val result = ByteArray(size)
            var index: Int
            if (bytes == null) {
                value = position + size
                position++
                index = 0
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                result[index] = value.toByte()
                if (next == size) {
                    // This String constructor uses 0 as the high byte, so each byte b becomes the
                    // character with code b and 0xFF, a value between 0 and 255.
                    return java.lang.String(result, 0).toString()
                }
                // Each following character is the previous value plus the next byte of nameBytes,
                // read from position onward.
                value += bytes!![position]
                position++
                index = next
            }
        }
    }
}
