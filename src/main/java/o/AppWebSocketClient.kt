/*
 * Keeps one OkHttp websocket to a signal service for the provider's current event and routes
 * incoming signals to listeners grouped by signal type. connect opens a socket only when an event
 * exists, sends an optional first message, registers every known type again and adds the in-app
 * notification listener for the event's pid. addListener and removeListener send register when a
 * type gains its first listener and unregister when it loses its last. SocketListener marks the
 * socket open or closed, answers ping text with pong and dispatches parsed signals. After a
 * failure it waits and reconnects; an open that follows a reconnect runs the reconnect app scripts
 * and calls onSignalReconnected on every listener.
 */
package o

import android.graphics.PointF
import android.text.TextUtils
import android.util.TypedValue
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.websockets.model.ReconnectedSignalEvent
import com.prirero.android.utils.websockets.model.RegisterToSignalMessage
import com.prirero.android.utils.websockets.model.SendSignalMessage
import com.prirero.android.utils.websockets.model.UnregisterFromSignalMessage
import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class AppWebSocketClient
private constructor(
    private val provider: UserInfoDeserializer
) {

    constructor() : this(DatadogUserInfoProvider.deserializer)

    // Both formats take the event's pid, so each event gets its own listener id and signal type.
    private val listenerIdFormat = "showInAppNotification_%s"
    private val signalTypeFormat = "notifications/showInAppNotification/%s"
    private var webSocket: WebSocket? = null
    private var isConnected = false
    private var shouldReconnect = false
    // The socket last passed to close(); onFailure compares against it so a socket closed on
    // purpose is not reopened.
    private var closedSocket: WebSocket? = null

    private var notificationListener: SignalListener? = null
    // A type stays as a key after its list empties, because removeListener writes the list back;
    // openSocket and close iterate these keys.
    private val listenersByType = HashMap<String, MutableList<SignalListener>>()
    // Only read here: each value's appScriptPath is run with eventType "reconnected" when a socket
    // opens after a reconnect.
    val reconnectedEvents = HashMap<String, ReconnectedSignalEvent>()

    fun connect(initialMessage: Map<String, Any>?, closeActiveSockets: Boolean) {
        // Without a current event, no socket is opened and initialMessage is
        // dropped without an error.
        if (!provider.isEventInitialized) {
            return
        }

        // Either way the webSocket field is then replaced by openSocket; close does not clear it.
        if (closeActiveSockets) {
            close("stop listening to old events")
        }

        // If there is a current active websocket, the next open is treated as a reconnect
        if (webSocket != null) {
            // onOpen of the new socket reads this flag; a second connect, or the call onFailure
            // makes after a drop, sets it because the old reference is still non-null.
            shouldReconnect = true
        }

        openSocket(initialMessage)
    }

    private fun openSocket(initialMessage: Map<String, Any>?) {

        // Repeats connect's guard so the provider's event is never read when none exists.
        if (!provider.isEventInitialized) {
            return
        }

        val prireRoEvent = provider.event

        // The socket URL is built by a method that is looked up reflectively
        val getSocketUrl = try {
            val length = PointF.length(0.0f, 0.0f)
            val trimmedLength = TextUtils.getTrimmedLength("")
            val complexToFloat = TypedValue.complexToFloat(0)
            // The class comes from three values computed by platform calls; its method is invoked
            // statically with the event and must return the URL string.
            val urlBuilderClass = ClassResolver.resolve(
                32 - (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1),
                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                trimmedLength
            ) as Class<*>
            urlBuilderClass.getMethod("MediaBrowserCompat\$CustomActionResultReceiver", PrireRoEvent::class.java)
                .invoke(null, prireRoEvent) as String
        } catch (e: Throwable) {
            // Rethrows the underlying cause, so an exception raised inside the invoked method
            // reaches the caller as itself.
            throw e.cause ?: e
        }
        val authKey = prireRoEvent.authKey

        // The event's authKey goes in the x-auth-token header of the upgrade request.
        val request = Request.Builder().url(getSocketUrl).addHeader("x-auth-token", authKey).build()
        val client = DatadogUserInfoProvider.okHttpClient
        // newWebSocket returns at once and OkHttp queues sends made before the handshake, so the
        // messages below go out after the socket opens.
        webSocket = client.newWebSocket(request, SocketListener())

        // send() now sees a non-null webSocket, so it sends directly instead of calling connect
        // again.
        if (initialMessage != null) {
            send(initialMessage)
        }

        for (type in this.listenersByType.keys) {
            val registerMessage = RegisterToSignalMessage(type).toString()
            webSocket?.send(registerMessage)
        }

        val pid = prireRoEvent.pid

        // Created once and reused across reconnects, so it keeps the pid of the first event seen.
        if (notificationListener == null) {

            val listenerId = String.format(listenerIdFormat, pid)
            val signalType = String.format(signalTypeFormat, pid)

            val listener = NotificationListener(listenerId, signalType)
            notificationListener = listener
        }

        // On later opens addListener finds it already listed and sends nothing; the loop above has
        // re-registered its type.
        addListener(notificationListener!!)
    }

    fun close(reason: String) {
        for (type in this.listenersByType.keys) {
            val unregisterMessage = UnregisterFromSignalMessage(type)
            webSocket?.send(unregisterMessage.toString())
        }

        // Remembered so onFailure does not reopen this socket.
        closedSocket = webSocket
        // OkHttp's close returns false when a close is already under way or the socket is gone;
        // cancel then drops it at once.
        if (webSocket?.close(1000, reason) == false) {
            webSocket?.cancel()
        }
    }

    // A map without "type" fails check with IllegalStateException. With no socket, connect takes
    // the map as its initial message; if no event exists, the message is dropped.
    fun send(initialMessage: Map<String, Any>) {
        val type = initialMessage["type"]
        check(type != null) {
            "A signal needs to have a type"
        }

        val active = webSocket

        if (active == null) {
            connect(initialMessage, false)
        } else {
            val signalMessage = SendSignalMessage(initialMessage).toString()
            active.send(signalMessage)
        }
    }

    private fun sendRegisterToSignal(registerToSignalMessage: RegisterToSignalMessage) {
        VitalLogger.debug(TAG, "AppWebSocketListener sendRegisterToSignal: $registerToSignalMessage")
        webSocket?.send(registerToSignalMessage.toString())
    }

    private fun sendUnregisterToSignal(unregisterFromSignalMessage: UnregisterFromSignalMessage) {
        VitalLogger.debug(TAG, "AppWebSocketListener sendUnregisterToSignal: $unregisterFromSignalMessage")
        webSocket?.send(unregisterFromSignalMessage.toString())
    }

    fun addListener(listener: SignalListener?) {
        if (listener == null) {
            return
        }

        VitalLogger.debug(TAG, "AppWebSocketListener add: $listener")

        // Lookup and duplicate check use SignalListener equality on listenerId and signalType, so
        // another instance with the same pair is ignored.
        val listeners = listenersByType.getOrDefault(listener.signalType, mutableListOf())
        if (listeners.contains(listener)) {
            return
        }

        val firstTime = listeners.isEmpty()

        listeners.add(listener)
        listenersByType[listener.signalType] = listeners

        // Register goes out only for a type's first listener; with no socket yet it is skipped,
        // and openSocket registers every key later.
        if (firstTime) {
            sendRegisterToSignal(RegisterToSignalMessage(listener.signalType))
        }
    }

    fun removeListener(listener: SignalListener?) {
        if (listener == null) {
            return
        }

        VitalLogger.debug(TAG, "AppWebSocketListener remove: $listener")

        val listeners = listenersByType.getOrDefault(listener.signalType, mutableListOf())
        // Unregister goes out only when this call removed the last listener of the type; removing
        // an unknown listener sends nothing.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            sendUnregisterToSignal(UnregisterFromSignalMessage(listener.signalType))
        }
        listenersByType[listener.signalType] = listeners
    }

    // Both callbacks do nothing unless overridden. listenerId and signalType must not change while
    // the listener is in listenersByType, since the map key and equality depend on them.
    open class SignalListener(var listenerId: String, var signalType: String) {

        open fun onSignalReceived(signal: Map<String, Any>) {
        }

        open fun onSignalReconnected() {
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SignalListener) {
                return false
            }

            if (listenerId != other.listenerId) return false
            if (signalType != other.signalType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = listenerId.hashCode()
            result = 31 * result + signalType.hashCode()
            return result
        }

        override fun toString(): String {
            return "AppWebSocketListener(listenerId='$listenerId', signalType='$signalType')"
        }
    }

    inner class SocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            isConnected = true
            VitalLogger.debug(TAG, "PrireRoWebSocketListener#onOpen()")

            // The flag is cleared first, so a later plain open does not run the scripts or notify
            // again.
            if (shouldReconnect) {
                shouldReconnect = false
                for (reconnectedEvent in reconnectedEvents.values) {
                    val appScriptInfo =
                        AppScriptInfo(
                            reconnectedEvent.appScriptPath,
                            mapOf("eventType" to "reconnected")
                        )
                    // A failing script is logged and the remaining scripts still run.
                    try {
                        DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(appScriptInfo)
                    } catch (ex: Exception) {
                        VitalLogger.error(TAG, ex.message, ex)
                    }
                }

                // Notify Listeners
                for (listeners in listenersByType.values) {
                    for (listener in listeners) {
                        listener.onSignalReconnected()
                    }
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            VitalLogger.debug(TAG, "PrireRoWebSocketListener#onMessage($webSocket, $text)")

            // Any text containing "primus::ping" is echoed with every "ping" replaced by "pong"
            // and is not parsed as a signal.
            if (text.contains("primus::ping")) {
                VitalLogger.debug(TAG, "Send pong response to primus")
                webSocket.send(text.replace("ping", "pong"))
                return
            }

            // Malformed JSON throws IOException and only logs a warning; a "signal" that is not an
            // object makes convertValue throw IllegalArgumentException, which is not caught here.
            try {
                val mapper: ObjectMapper = ObjectMapperFactory.getMapper()
                val parsedMap: Map<String, Any> =
                    mapper.readValue(text, object : TypeReference<Map<String, Any>>() {})
                val signal = parsedMap["signal"]

                if (signal != null) {
                    val convertedSignal: Map<String, Any> =
                        mapper.convertValue(signal, object : TypeReference<Map<String, Any>>() {})

                    val type = convertedSignal["type"]
                    // A missing type becomes "", which matches only listeners registered under the
                    // empty type.
                    val typeString = type?.toString() ?: ""

                    val listeners = listenersByType.getOrDefault(typeString, mutableListOf())

                    for (listener in listeners) {
                        listener.onSignalReceived(convertedSignal)
                    }
                }
            } catch (e: IOException) {
                VitalLogger.warn(TAG, "Unable to get signal for websocket message")
            }
        }

        /**
         * Binary frames are logged and otherwise ignored.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            VitalLogger.debug(TAG, "PrireRoWebSocketListener#onMessage(WebSocket, ByteString)")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            VitalLogger.debug(TAG, "PrireRoWebSocketListener#onClosing()")
            isConnected = false
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            VitalLogger.debug(TAG, "PrireRoWebSocketListener#onClosed()")
            isConnected = false
        }

        /**
         * Runs on the socket's callback thread and blocks it for the delay. It reconnects only if
         * no open happened in the meantime and the failed socket is still current and was not
         * closed by close(). An interrupt skips the reconnect.
         */
        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            isConnected = false
            VitalLogger.error(TAG, t.message, t)
            try {
                Thread.sleep(reconnectDelayMillis().toLong())
                // Example: socket A fails and nothing else happens during the 10000 ms wait.
                // isConnected is still false, webSocket is still A and A is not closedSocket, so
                // connect(null, false) opens B with shouldReconnect set.
                if (!isConnected && webSocket === this@AppWebSocketClient.webSocket && webSocket !== closedSocket) {
                    connect(null, false)
                }
            } catch (e: InterruptedException) {
            }
        }
    }

    companion object {
        private const val TAG = "AppWebSocketClient"

        @JvmStatic
        fun reconnectDelayMillis(): Int {
            // Fixed wait that onFailure sleeps before trying to reconnect.
            return 10000
        }
    }
}
