/*
 * Loads one event: it attaches the node info, runs a session fetch that can stop the load through
 * a shared flag, then starts four requests at once in the given scope (session, user, bootstrap
 * and an offline agenda refresh) and waits for all of them before applying any result. Session and
 * user results are stored on the event, and a bootstrap success sets up analytics, navs, settings
 * and services before onComplete receives the event. Each failure goes through the owner's
 * errorReported flag, so onError is called only while that flag is still false. The companion
 * turns cipher input into the string keys used for bootstrap lookups.
 */
package app

import com.prirero.android.domain.data.model.Session
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.models.DeviceStatus
import com.prirero.android.models.result.NetworkResult
import java.util.LinkedHashMap
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Runs as a suspend block on a CoroutineScope; that scope owns the four child requests.
 */
class SessionLoadLambda(
    private val event: PrireRoEvent,
    private val info: NodeInfo,
    private val owner: EventLoader,
    private val onError: (Throwable?, Int?) -> Unit,
    private val isCached: Boolean,
    private val forceRefresh: Boolean,
    private val onComplete: (Any?) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        event.setNodeInfo(info)
        // Starts true and is handed to the session callback; if it is false after fetchSession
        // returns, no request is started.
        val ref = Ref.BooleanRef()
        ref.element = true
        owner.sessionFetcher().fetchSession(event, SessionCallbackLambda(onError, ref))
        if (!ref.element) return
        val nodeUrl = event.nodeUrl
        val eid = event.eid
        val pid = event.pid
        // Auth headers are copied first, so User-Agent and jailbroken replace any auth entries
        // with the same name.
        val headers = LinkedHashMap<String?, Any?>()
        headers.putAll(event.serverAuthHeaders)
        headers["User-Agent"] = AppEnvironment.app().userAgent()
        headers["jailbroken"] = AppEnvironment.isJailbroken()
        DeviceStatus.updateDeviceStatusDocument()

        // The four requests run in parallel and are awaited in start order
        val deferredSession = scope.async(block = SessionRequest(nodeUrl, eid, owner, headers))
        val deferredUser = scope.async(block = UserRequest(nodeUrl, eid, pid, owner, isCached, headers))
        val deferredBootstrap = scope.async(block = BootstrapRequest(nodeUrl, eid, owner, headers))
        val deferredRefresh = scope.async(
            block = OfflineAgendaRefresher(owner, eid, pid, forceRefresh, nodeUrl, event)
        )

        // All four are awaited before any result is applied, so the offline refresh has finished
        // even when only the session result is used.
        val sessionResult = deferredSession.await()
        val userResult = deferredUser.await()
        val bootstrapResult = deferredBootstrap.await()
        deferredRefresh.await()

        if (sessionResult is NetworkResult.Success<*>) {
            event.setSessionData(sessionResult.data as Session)
        }

        // Errors are checked in the order session, user, bootstrap, so when several fail the
        // earliest one checked reaches onError and the rest are dropped by the flag.
        if (sessionResult is NetworkResult.Error<*>) {
            val error = sessionResult as NetworkResult.Error<*>
            val exception = error.exception
            val httpCode = error.httpCode
            if (!owner.errorReported().getAndSet(true)) {
                onError(exception, httpCode)
            }
        }

        if (userResult is NetworkResult.Success<*>) {
            // Copied into a mutable map before it is stored on the event and saved.
            val userData = (userResult.data as Map<String?, Any?>).toMutableMap()
            event.setUser(userData)
            EventLoader.saveUser(event, userData)
        }
        if (userResult is NetworkResult.Error<*>) {
            val error = userResult as NetworkResult.Error<*>
            val exception = error.exception
            val httpCode = error.httpCode
            if (!owner.errorReported().getAndSet(true)) {
                onError(exception, httpCode)
            }
        }

        if (bootstrapResult is NetworkResult.Success<*>) {
            val dataMap = bootstrapResult.data as Map<String?, Any?>
            event.setBootstrapData(dataMap)
            val analyticsInit = owner.analyticsSettings()
            analyticsInit.endpoint = event.analyticsEndpoint
            // A new random session id is set on every bootstrap success.
            analyticsInit.sessionId = UUID.randomUUID().toString()

            // The bootstrap data must contain navs, or the non-null assertion throws; it is cast
            // to a mutable map because the merged nav is written into it below.
            val navsMap = dataMap["navs"]!! as MutableMap<String?, Any?>
            owner.extensions().load(event.dynamicExtensions, event.config)
            event.setAllNavs(navsMap)
            AppEnvironment.app().setNavs(navsMap)
            owner.userInfo().update(event)

            val configKey = arrayOfNulls<Any>(1)
            decodeChars(1, charArrayOf(), configKey)
            // The settings entry under the computed key must exist in the bootstrap data, or the
            // non-null assertion throws before the navs are merged.
            EventLoader.applySettings(dataMap[(configKey[0] as String).intern()]!! as Map<String?, Any?>)
            val configData = event.eventConfig
            val navConfig = owner.loadNavConfig(event, configData)
            if (navConfig != null) {
                val navId = navConfig[""] ?: navConfig["nav_id"]
                val navIdString = navId as? String
                // A nav id that is missing or not a String skips the merge entirely.
                if (navIdString != null) {
                    // Overlay the returned values on a copy of the referenced nav
                    val mergedNav = (navsMap[navIdString] as Map<String?, Any?>?)?.toMutableMap()
                        ?: LinkedHashMap<String?, Any?>()
                    mergedNav.putAll(navConfig)
                    val mergedNavKey = arrayOfNulls<Any>(1)
                    decodeChars(1, charArrayOf(), mergedNavKey)
                    navsMap[(mergedNavKey[0] as String).intern()] = mergedNav
                }
            }
            // onComplete runs only after the event is prepared and finished, services started, the
            // owner refreshed and the store opened.
            EventLoader.prepareEvent(event)
            EventLoader.finishEvent(event)
            EventServices.instance.start()
            owner.refresh()
            owner.eventStore().open(event.appEIDPID)

            onComplete(event)
        }

        if (bootstrapResult is NetworkResult.Error<*>) {
            val error = bootstrapResult as NetworkResult.Error<*>
            val exception = error.exception
            val httpCode = error.httpCode
            if (!owner.errorReported().getAndSet(true)) {
                onError(exception, httpCode)
            }
        }
    }

    companion object {
        @JvmField
        val cipherBytes = byteArrayOf()
        const val keySeed = 249
        private var keyMask = -2430843775616559484L

        // Builds the name of a reflectively called cipher step
        private fun decodeString(start: Short, length: Short, first: Short): String {
            // Each output byte after the first is the previous byte minus the next source byte;
            // with length 0 the buffer holds one byte, so the loop writes first*2+67 and returns
            // without reading cipherBytes.
            var value = first * 2 + 67
            val size = length * 2 + 1
            val source = cipherBytes
            var position = 3 - start * 2
            val result = ByteArray(size)
            val last = size - 1
            var index = 0
            while (true) {
                result[index] = value.toByte()
                position++
                if (index == last) return String(result, Charsets.ISO_8859_1)
                index++
                value = -source[position] + value
            }
        }

        // Decodes an obfuscated string constant and stores it in out[0]
        private fun decodeChars(length: Int, chars: CharArray, out: Array<Any?>) {
            // The first four chars of the prepared array are key chars that are excluded from the
            // result; the chars from index 4 onward are the payload.
            val state = CipherState()
            val decoded = CipherState.prepare(keyMask xor 0x7be7a6d9b6d46151L, chars, length)
            state.index = 4
            while (state.index < decoded.size) {
                val target = try {
                    (CipherClasses.lookup(395, 44091.toChar(), 3) as Class<*>)
                        .getMethod(decodeString(0, 0, 0), Any::class.java, Any::class.java, Any::class.java)
                        .invoke(null, state, state, decoded)
                } catch (e: Throwable) {
                    // Reflective calls wrap failures in an invocation exception, so its cause is
                    // rethrown when there is one.
                    throw e.cause ?: e
                } as CharArray
                val position = state.index
                // Each payload char is XORed with one of the four key chars, chosen by the index
                // mod 4, before being passed on with the state key and keyMask.
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val seed = state.key
                val value = try {
                    (CipherClasses.lookup(743, 0.toChar(), 3) as Class<*>)
                        .getMethod(
                            decodeString(0, 0, 1),
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE,
                            java.lang.Long.TYPE
                        )
                        .invoke(null, mixed, seed, keyMask)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                } as Char
                target[position] = value
                // Nothing else in this loop changes state.index, so the loop ends only if this
                // call moves the index toward decoded.size.
                try {
                    (CipherClasses.lookup(392, 0.toChar(), 3) as Class<*>)
                        .getMethod(decodeString(0, 0, 2), Any::class.java, Any::class.java)
                        .invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(decoded, 4, decoded.size - 4)
        }
    }
}
