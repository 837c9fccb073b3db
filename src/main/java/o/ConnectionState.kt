package o

/**
 * The app's connection as NetworkStateMonitor sees it: not known yet, connected, without a
 * network, or with a network but no answer from the event's server.
 */
sealed class ConnectionState {
    object Unknown : ConnectionState()
    object Connected : ConnectionState()
    object Disconnected : ConnectionState()
    object ServerUnreachable : ConnectionState()
}
