package com.prirero.android.utils.websockets.model

/** Tells the live socket's server that the app no longer listens to one signal type. */
class UnregisterFromSignalMessage(val signalType: String) : WebSocketMessage() {
    override fun getType(): String = "unregisterFromSignal"
}
