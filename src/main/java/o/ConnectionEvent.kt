package o

/**
 * A change of the network that NetworkStateMonitor broadcasts: the connection was lost or regained.
 */
sealed class ConnectionEvent {
    object Lost : ConnectionEvent()
    object Regained : ConnectionEvent()
}
