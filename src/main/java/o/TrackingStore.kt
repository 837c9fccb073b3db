package o

/**
 * The events kept for later sending, by the event's appEIDPID.
 */
interface TrackingStore {
    suspend fun track(bundleId: String, targetProperties: Map<String, Any>)

    suspend fun getEvents(bundleId: String): List<Map<String, Any>>

    suspend fun clear(bundleId: String)
}
