/*
 * Handles signal commands given as parameters, using the store in
 * DatadogUserInfoProvider.scrollableView for every action. The "name" parameter picks one of five
 * actions: add or remove a signal listener, register or drop a reconnection event, or send a
 * signal map. An added signal listener relays each received signal as a broadcast that carries the
 * signal and the listener id. Unknown names and missing values end the call with no effect, and
 * thrown exceptions only lead to an error report.
 */
package com.prirero.android.functions

import android.content.Intent
import androidx.fragment.app.Fragment
import com.prirero.android.utils.websockets.model.ReconnectedSignalEvent
import com.prirero.android.utils.websockets.model.SignalEventType
import o.ErrorReporter
import o.AppWebSocketClient
import o.DatadogUserInfoProvider

class SignalFunction : PrireRoFunction() {

    private var sendSignalKey = "sendSignal"
    private var removeEventListenerKey = "removeEventListener"
    private var addEventListenerKey = "addEventListener"
    private var removeSignalListenerKey = "removeSignalListener"
    private var addSignalListenerKey = "addSignalListener"

    /**
     * This key and listenerIdKey are reused as the keys of the argument map in each relayed
     * broadcast.
     */
    internal var signalKey = "signal"
    private var typeKey = "type"
    internal var listenerIdKey = "listenerId"
    private var nameKey = "name"

    override fun execute(mFrg: Fragment) {
        val signalStore = DatadogUserInfoProvider.scrollableView

        try {
            // A null parameter map is treated as empty, so the name falls to the else branch and
            // nothing happens.
            val parameters = this.parameters ?: emptyMap()
            val typeKey = parameters[typeKey] as? String
            val listenerId = parameters[listenerIdKey] as? String
            // A non-map value gives null here, but the types of the map's entries are not checked.
            val signalMap = parameters[signalKey] as? Map<String, Any>

            when (parameters[nameKey]) {
                addSignalListenerKey -> {
                    if (typeKey != null && listenerId != null) {
                        // On each signal the listener runs the base behaviour first, then puts the
                        // signal and its listener id in a HashMap and sends it through the
                        // broadcast sender.
                        signalStore.addListener(object : AppWebSocketClient.SignalListener(listenerId, typeKey) {
                            override fun onSignalReceived(signal: Map<String, Any>) {
                                super.onSignalReceived(signal)
                                val intent = Intent("")
                                val args = HashMap<String, Any>()
                                args[signalKey] = signal
                                args[listenerIdKey] = listenerId
                                intent.putExtra("", args)
                                DatadogUserInfoProvider.broadcastSender().sendBroadcast(intent)
                            }
                        })
                    }
                }

                removeSignalListenerKey -> {
                    if (typeKey != null && listenerId != null) {
                        signalStore.removeListener(object : AppWebSocketClient.SignalListener(listenerId, typeKey) {})
                    }
                }

                addEventListenerKey -> {
                    if (typeKey != null && listenerId != null) {
                        // Only RECONNECTED types are stored, keyed by the type followed by the
                        // listener id, so type "t" with id "7" is stored under "t7".
                        when (SignalEventType.fromString(typeKey)) {
                            SignalEventType.RECONNECTED -> {
                                val event = ReconnectedSignalEvent(listenerId)
                                signalStore.reconnectedEvents[ typeKey + listenerId] = event
                            }

                            else -> {}
                        }
                    }
                }

                removeEventListenerKey -> {
                    if (typeKey != null && listenerId != null) {
                        // Removal compares the parsed enum's type string and deletes the same
                        // concatenated key that registration wrote.
                        when (SignalEventType.fromString(typeKey).type) {
                            "reconnected" -> {
                                signalStore.reconnectedEvents.remove(typeKey + listenerId)
                            }

                            else -> {}
                        }
                    }
                }

                sendSignalKey -> {
                    if (signalMap != null) {
                        // A missing or non-map signal parameter sends nothing.
                        signalStore.send(signalMap)
                    }
                }

                else -> {}
            }

        } catch (e: Exception) {
            // Exceptions are reported here and not rethrown, so the caller never sees the failure.
            ErrorReporter.report(e)
        }
    }
}
