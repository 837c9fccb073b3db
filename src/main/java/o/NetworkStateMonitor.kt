/*
 * Tracks whether the device has a usable network and whether the app's node server answers, and
 * publishes this as a state flow plus two event streams. A default-network callback moves the
 * state between Connected and Disconnected and emits Lost or Regained events on those changes.
 * When the network returns while the state is ServerUnreachable, the callback runs a server check
 * instead, and that check sets or clears ServerUnreachable from a request to the node's info
 * endpoint. Lost and Regained events are debounced and then sent as a local broadcast whose action
 * string comes from the companion's decode routine. The initial state is read before the callback
 * is registered.
 */
package o

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Monitors network connectivity state and manages the app connection state.
 */
class NetworkStateMonitor(
    private val connectivityManager: ConnectivityManager,
    private val eventHolder: UserInfoDeserializer,
    private val nodeInfoApi: NodeInfoApi,
    private val broadcastSender: LocalBroadcastManager,
    private val scope: CoroutineScope
) {

    companion object {

        /**
         * Events emitted within this window of each other collapse to the last one, so a Lost
         * quickly followed by Regained broadcasts only Regained.
         */
        private const val CONNECTION_LOST_DEBOUNCE_MS = 3000L
        /**
         * Pause between announcing Started and reading the event holder and connection state.
         */
        private const val INITIAL_HEALTH_CHECK_DELAY_MS = 500L

        @JvmField
        val nameBytes: ByteArray = byteArrayOf()

        private var charTable: CharArray? = null
        private var decodeFromChars = false
        private var decodeFromBytes = false
        private var tableKey = 0

        /**
         * Runs when the companion is first loaded, so the table, flags and key are set before
         * decode can read them.
         */
        init {
            initStringTables()
        }

        internal fun initStringTables() {
            decodeFromBytes = true
            charTable = charArrayOf()
            decodeFromChars = true
            tableKey = 1207894468
        }

        /**
         * Decodes an obfuscated string from one of the given sources and stores it in out[0].
         */
        private fun decode(chars: CharArray?, offset: Int, bytes: ByteArray?, ints: IntArray?, out: Array<Any?>) {
            // The cursor carries index and length; in the byte and char branches the index is
            // advanced by a reflectively invoked helper, not by the loop itself.
            val cursor = DecodeState()
            var table = charTable
            // When a char table exists, each entry is first mapped through a resolved static
            // method taking an int and returning a char; the mapped copy is used for this call
            // only and charTable itself is left unchanged.
            if (table != null) {
                val length = table.size
                val decoded = CharArray(length)
                var i = 0
                while (i < length) {
                    val c = table[i]
                    decoded[i] = try {
                        val cls = ClassResolver.resolve(
                            (Process.myTid() shr 22) + 296,
                            (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 38
                        ) as Class<*>
                        cls.getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        // Rethrowing the cause unwraps the reflection wrapper, so callers see the
                        // helper's own exception.
                        throw e.cause ?: e
                    }
                    i++
                }
                table = decoded
            }
            // The key is tableKey passed through another resolved static int method; it is
            // subtracted from every looked-up char below.
            val keyValue = try {
                (ClassResolver.resolve(
                    Process.getElapsedCpuTime().compareTo(0L) + 1008,
                    View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                    34 - TextUtils.getCapsMode("", 0, 0)
                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType).invoke(null, tableKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Branch priority is bytes, then chars, then ints; initStringTables sets
            // decodeFromBytes, so the byte source must be non-null or the !! throws.
            if (decodeFromBytes) {
                cursor.length = bytes!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // The source is read back to front: for bytes [2, 5] and offset 1, decoded[0]
                    // = table[6] - key and decoded[1] = table[3] - key.
                    decoded[cursor.index] =
                        (table!![bytes[cursor.length - 1 - cursor.index] + offset].code - keyValue).toChar()
                    // The resolved helper moves the cursor forward
                    try {
                        (ClassResolver.resolve(
                            ViewConfiguration.getZoomControlsTimeout().compareTo(0L) + 926,
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            Color.blue(0) + 27
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }
            if (decodeFromChars) {
                cursor.length = chars!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    // Unlike the byte branch, the offset is subtracted from each char code before
                    // it indexes the table.
                    decoded[cursor.index] =
                        (table!![chars[cursor.length - 1 - cursor.index].code - offset].code - keyValue).toChar()
                    // The resolved helper moves the cursor forward
                    try {
                        (ClassResolver.resolve(
                            TextUtils.lastIndexOf("", '0', 0, 0) + 928,
                            (ViewConfiguration.getZoomControlsTimeout().compareTo(0L) - 1).toChar(),
                            27 - Drawable.resolveOpacity(0, 0)
                        ) as Class<*>).getMethod("", Any::class.java, Any::class.java).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(decoded)
                return
            }
            // The int branch advances the cursor itself instead of calling a helper.
            cursor.length = ints!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                decoded[cursor.index] = (table!![ints[cursor.length - 1 - cursor.index] - offset].code - keyValue).toChar()
                cursor.index = cursor.index + 1
            }
            out[0] = String(decoded)
        }

        /**
         * Builds a name by starting at a value and subtracting successive nameBytes entries, with
         * one char per step; with all seeds 0 the size is 1, so the result is the single value 111
         * and the loop never reads nameBytes.
         */
        private fun methodName(indexSeed: Int, sizeSeed: Int, valueSeed: Int): String {
            var value = 111 - valueSeed * 3
            var index = 4 - indexSeed * 4
            val size = 1 - sizeSeed * 2
            val source = nameBytes
            val result = ByteArray(size)
            var written = 0
            result[written++] = value.toByte()
            while (written != size) {
                // Bytes are signed, so a negative entry raises the value; toByte then keeps only
                // the low 8 bits.
                value -= source[index++]
                result[written++] = value.toByte()
            }
            // Each byte becomes one char with a zero high byte
            return String(CharArray(size) { (result[it].toInt() and 0xff).toChar() })
        }
    }

    /**
     * Starts as Unknown, and checkInitialState replaces it during init.
     */
    private val _connectionState = MutableStateFlow<ConnectionState>(ConnectionState.Unknown)
    val pages: StateFlow<ConnectionState> = _connectionState.asStateFlow()

    /**
     * Has no buffer, so emit suspends until the eager collector below takes the value.
     */
    private val _events = MutableSharedFlow<ConnectionEvent>()
    /**
     * Eager sharing keeps the debounce-and-broadcast pipeline running even with no outside
     * subscribers; with replay 0, late subscribers miss past events.
     */
    val events: SharedFlow<ConnectionEvent> = _events
        .debounce(CONNECTION_LOST_DEBOUNCE_MS)
        .onEach { event -> sendStateBroadcast(event) }
        .shareIn(scope, SharingStarted.Eagerly, 0)

    private val _serverEvents = MutableSharedFlow<ServerCheckEvent>()
    val serverEventStream: SharedFlow<ServerCheckEvent> = _serverEvents.asSharedFlow()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            // Regained is emitted only on leaving Disconnected; coming from Unknown or
            // ServerUnreachable produces no event.
            if (_connectionState.value is ConnectionState.Disconnected) {
                scope.launch { _events.emit(ConnectionEvent.Regained) }
            }
            // ServerUnreachable is not cleared just because a network appears; the server check
            // decides whether to leave it.
            if (_connectionState.value !is ConnectionState.ServerUnreachable) {
                _connectionState.update { ConnectionState.Connected }
                return
            }
            checkServerConnection()
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            // Lost is emitted only when the state was Connected.
            if (_connectionState.value is ConnectionState.Connected) scope.launch { _events.emit(ConnectionEvent.Lost) }
            // Keeps ServerUnreachable when the network drops, so the server result survives until
            // a later check clears it.
            if (_connectionState.value !is ConnectionState.ServerUnreachable) {
                _connectionState.update { ConnectionState.Disconnected }
            }
        }

        // Unlike onLost, this emits no event and only updates the state.
        override fun onUnavailable() {
            super.onUnavailable()
            if (_connectionState.value !is ConnectionState.ServerUnreachable) {
                _connectionState.update { ConnectionState.Disconnected }
            }
        }
    }

    init {
        // The initial read comes first so that the callback's transition checks compare against a
        // real state rather than Unknown.
        checkInitialState()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)
    }

    private fun checkInitialState() {
        _connectionState.update {
            // On this branch any active network with capabilities yields Connected whatever its
            // transport; only a missing network or missing capabilities yields Disconnected.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)

                if (network == null || networkCapabilities == null) {
                    ConnectionState.Disconnected
                } else when {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                        ConnectionState.Connected
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                        ConnectionState.Connected
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                        ConnectionState.Connected
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) ->
                        ConnectionState.Connected
                    else -> ConnectionState.Connected
                }
            } else {
                // On older platforms the deprecated network-info check decides instead.
                if (connectivityManager.activeNetworkInfo?.isConnected == true) {
                    ConnectionState.Connected
                } else {
                    ConnectionState.Disconnected
                }
            }
        }
    }

    fun checkServerConnection() {
        scope.launch {
            // Started and Finished bracket every run, including the early exit, so listeners can
            // show and hide progress.
            _serverEvents.emit(ServerCheckEvent.Started)
            delay(INITIAL_HEALTH_CHECK_DELAY_MS)
            // The event is read only once it is initialized, to avoid touching an unset value.
            val event = if (eventHolder.isEventInitialized) eventHolder.event else null
            // With no event or no network there is nothing to probe, and the state is left as it
            // is.
            if (event == null || _connectionState.value is ConnectionState.Disconnected) {
                _serverEvents.emit(ServerCheckEvent.Finished)
                return@launch
            }
            val user = runCatching {
                // runCatching turns any failure of the request into a failed Result rather than
                // ending the coroutine.
                nodeInfoApi.fetchInfo("${event.getNodeUrl()}/api/v1/info")
            }
            // A success only matters when the state was ServerUnreachable; the state is then
            // rebuilt from the platform's current network.
            if (user.isSuccess && _connectionState.value is ConnectionState.ServerUnreachable) {
                checkInitialState()
            }
            if (user.isFailure) {
                _connectionState.update { ConnectionState.ServerUnreachable }
            }
            _serverEvents.emit(ServerCheckEvent.Finished)
        }
    }

    /**
     * Unknown, Disconnected and ServerUnreachable all read as false.
     */
    val isConnected: Boolean
        get() = _connectionState.value == ConnectionState.Connected

    private fun sendStateBroadcast(event: ConnectionEvent) {
        // Any other event kind returns without sending a broadcast.
        val state = when (event) {
            ConnectionEvent.Lost -> "STATE_CONNECTION_LOST"
            ConnectionEvent.Regained -> "STATE_CONNECTION_REGAINED"
            else -> return
        }
        val out = arrayOfNulls<Any>(1)
        // A byte source is passed, so the byte branch fills out[0] with the action string; the
        // result is interned before use.
        decode(null, Gravity.getAbsoluteGravity(0, 0) + 127, byteArrayOf(), null, out)
        val action = (out[0] as String).intern()
        val intent = Intent(action)
        // Receivers read the state name from this extra, and the action carries no other data.
        intent.putExtra("STATE_EXTRA", state)
        broadcastSender.sendBroadcast(intent)
    }
}
