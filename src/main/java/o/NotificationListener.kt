package o

class NotificationListener(listenerId: String, signalType: String) :
    AppWebSocketClient.SignalListener(listenerId, signalType) {

    /**
     * The payload is passed on only when "notificationPayload" is a map. Otherwise it is ignored.
     */
    override fun onSignalReceived(signal: Map<String, Any>) {
        super.onSignalReceived(signal)

        (signal["notificationPayload"] as? Map<*, *>)?.let {
            RumEventDeserializer.Companion.AudioAttributesCompatParcelizer.read(it)
        }
    }
}
