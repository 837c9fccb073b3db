/*
 * Immutable pairing of an appEidPid with its pending event maps.
 */
package app

data class DBPendingAnalyticsEvents(

    val appEidPid: String,
    val events: List<Map<String, Any>>
)
