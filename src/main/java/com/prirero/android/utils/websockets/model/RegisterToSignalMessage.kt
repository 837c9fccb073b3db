package com.prirero.android.utils.websockets.model

/** Asks the live socket's server for the signals of one type. */
class RegisterToSignalMessage(val signalType: String) : WebSocketMessage() {
    override fun getType(): String = "registerToSignal"
}
