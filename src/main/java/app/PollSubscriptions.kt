package app

import o.AppWebSocketClient

/**
 * A live stream's poll result signals on the app's socket: one multiple-choice results or word cloud
 * subscription at a time; each signal is handed on as it came.
 */
class PollSubscriptions(
    private val socket: AppWebSocketClient,
    private val streamId: String,
    private val onSignal: (Map<String, Any>) -> Unit
) {
    private var current: AppWebSocketClient.SignalListener? = null

    fun subscribeToResults(pollId: String) = subscribe("poll_$streamId", "$streamId/poll/results/$pollId")

    fun subscribeToWordCloud(pollId: String) = subscribe("word_cloud_$streamId", "$streamId/word-cloud/results/$pollId")

    fun clear() {
        socket.removeListener(current)
        current = null
    }

    private fun subscribe(listenerId: String, signalType: String) {
        clear()
        current = object : AppWebSocketClient.SignalListener(listenerId, signalType) {
            override fun onSignalReceived(signal: Map<String, Any>) = onSignal(signal)
        }.also { socket.addListener(it) }
    }
}
