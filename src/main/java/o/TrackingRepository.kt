/*
 * Keeps a list of pending analytics event maps for each bundle in PrireRoDB, through its DAO.
 * track reads the stored list, appends one map and writes the whole list back. getEvents gives an
 * empty list when no row exists, and clear deletes the bundle's row.
 */
package o

import app.DBPendingAnalyticsEvents
import com.prirero.android.domain.db.PrireRoDB

/**
 * Implementation of TrackingStore.
 *
 * Stores tracking data in PrireRoDB.
 */
class TrackingRepository(private val database: PrireRoDB) : TrackingStore {

    override suspend fun track(
        bundleId: String,
        targetProperties: Map<String, Any>
    ) {
        // Get existing events
        val existingEvents = getEvents(bundleId).toMutableList()
        // Events stay in call order, and an identical map is appended again rather than merged.
        existingEvents.add(targetProperties)

        // Store updated events
        database.getPrireRoDao().insertAnalyticsEvents(
            DBPendingAnalyticsEvents(
                bundleId,
                existingEvents
            )
        )
    }

    override suspend fun getEvents(bundleId: String): List<Map<String, Any>> {
        return database.getPrireRoDao().getAnalyticsEvents(bundleId)?.events ?: emptyList()
    }

    override suspend fun clear(bundleId: String) {
        database.getPrireRoDao().deleteAnalyticsEvents(bundleId)
    }
}
