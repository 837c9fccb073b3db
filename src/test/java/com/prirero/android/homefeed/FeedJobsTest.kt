/*
 * Checks that unblocking an author through BlockedUserViewModel reaches both the server and the
 * local Room table. A real UserInfoDeserializer is wired over Retrofit and an in-memory PrireRoDB,
 * with an event whose participant key is "e1p1". Two users are blocked through the repository,
 * then one is unblocked through the view model. Because the unblock runs on a scope tied to the
 * main looper, the test pumps that looper until the table shrinks. It then checks the table, the
 * server's request log and its feed_blocked_users store.
 */
package com.prirero.android.homefeed

import android.os.Looper
import androidx.room.Room
import app.BlockedUserViewModel
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import o.ServerConfig
import o.UserInfoApi
import o.UserInfoDeserializer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** Feed jobs: unblocking a blocked author from the blocked-user screen's view model. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {

    private val server = StandInServer.server
    /**
     * The in-memory database is new for each test instance, so the blocked list starts empty;
     * closeDb releases it after each test.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java).build()
    private val repository = UserInfoDeserializer(
        Retrofit.Builder().baseUrl(ServerConfig.getBaseUrl()).client(OkHttpClient())
            .addConverterFactory(UserInfoDeserializer.converterFactory()).build().create(UserInfoApi::class.java),
        db
    ).apply {
        // The ids "e1" and "e1p1" set here are the ones the unblock request path and the
        // blocked-user rows use below.
        event = PrireRoEvent(
            "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            ServerConfig.baseUrl(), "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
            emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
            "production", true, false, emptyMap(), ""
        )
    }

    @After
    fun closeDb() = db.close()

    @Test
    fun unblockingAnAuthorDropsThemOnTheServerAndInTheEvent() = runBlocking {
        repository.blockUserRequest("e1p1", "p2")
        repository.blockUserRequest("e1p1", "p3")
        // Both rows must exist before the unblock, so that the later wait for exactly one row
        // shows that exactly one was removed.
        assertEquals(setOf("p2", "p3"), db.getPrireRoDao().getBlockedUsers("e1p1").first().toSet())

        BlockedUserViewModel("p2", repository).unblockUser("p2")
        // The locator's scope runs on the main looper: let it run until the unblock reaches the table.
        val end = System.currentTimeMillis() + 5_000
        // Stops once one row is left or after 5 seconds; on timeout the asserts below fail instead
        // of the test hanging. Each pass runs the main looper's queued work, then sleeps 20 ms so
        // background I/O can advance.
        while (db.getPrireRoDao().getBlockedUsers("e1p1").first().size != 1 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("p3"), db.getPrireRoDao().getBlockedUsers("e1p1").first())
        assertTrue(server.store.requests().any { it.startsWith("POST /api/v1/eid/e1/users/p2/unblock") })
        // The server's store keeps each remaining blocked id as a JSON string, hence the quoted
        // "p3".
        assertEquals(listOf("\"p3\""), server.store.all("feed_blocked_users").values.toList())
    }
}
