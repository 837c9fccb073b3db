package com.prirero.android.utils.websockets.model

/** Sends a signal (a map with its "type") through the live socket's server. */
class SendSignalMessage(val signal: Map<String, Any>) : WebSocketMessage() {
    override fun getType(): String = "sendSignal"
}
