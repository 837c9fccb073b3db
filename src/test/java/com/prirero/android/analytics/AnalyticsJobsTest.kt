/*
 * Checks TrackingRepository's offline event store against an in-memory Room database that each
 * test instance creates and that is closed after the test. Events are tracked under two keys and
 * read back per key in insertion order, then clearing one key is shown to leave the other key's
 * list in place.
 */
package com.prirero.android.analytics

import androidx.room.Room
import com.prirero.android.domain.db.PrireRoDB
import kotlinx.coroutines.runBlocking
import o.TrackingRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsJobsTest {

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java).build()

    @After
    fun closeDb() = db.close()

    @Test
    fun eventsStoredOfflineAreKeptPerEventUntilCleared() = runBlocking {
        val store = TrackingRepository(db)
        store.track("e1p1", mapOf("name" to "view", "offline_event" to true))
        store.track("e1p1", mapOf("name" to "share", "offline_event" to true))
        // Has no offline_event flag, yet the final size check shows it is still stored under e2p2.
        store.track("e2p2", mapOf("name" to "view"))

        // each stored event is added to the event's list in the analytics_events table
        assertEquals(listOf("view", "share"), store.getEvents("e1p1").map { it["name"] })

        // once sent, the event's list is removed; another event's list stays
        store.clear("e1p1")
        assertEquals(emptyList<Map<String, Any>>(), store.getEvents("e1p1"))
        assertEquals(1, store.getEvents("e2p2").size)
    }
}
