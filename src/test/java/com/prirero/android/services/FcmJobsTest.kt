/*
 * Feeds push messages to a newly created FcmService and checks what it shows, stores or
 * broadcasts. Most pushes carry their JSON under the "json_content" data key. Before each test, an
 * in-memory database is set up holding event e1/p1, so pushes for that event match and pushes for
 * others do not. Checks poll the shadow NotificationManager, or a local broadcast receiver, until
 * the expected result appears or 5 seconds pass. DatadogUserInfoProvider's feature flags and
 * live-stream data are shared global state, so the poll test sets and resets them itself.
 */
package com.prirero.android.services

import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import com.google.firebase.messaging.RemoteMessage
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.domain.model.livestream.LiveStreamRepositoryObject
import kotlinx.coroutines.runBlocking
import o.DatadogUserInfoProvider
import o.FcmService
import o.UserInfoApi
import o.UserInfoDeserializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Push messages handed to the manifest's messaging service, as the device delivers them. */
@RunWith(RobolectricTestRunner::class)
class FcmJobsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set anew by storeEvent before every test and closed after it.
     */
    private lateinit var db: PrireRoDB

    @Before
    fun storeEvent() = runBlocking {
        // allowMainThreadQueries lets the test thread insert and query directly.
        db = Room.inMemoryDatabaseBuilder(app, PrireRoDB::class.java).allowMainThreadQueries().build()
        // The proxy answers every UserInfoApi call with null, so no request leaves the test. The
        // instance is not kept; only its construction over db happens here.
        UserInfoDeserializer(java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserInfoApi::class.java)) { _, _, _ -> null } as UserInfoApi, db)
        // The stored event's combined id is "e1" + "p1". Pushes with eid "e1" and pid "p1"
        // therefore match a known event.
        db.getPrireRoDao().insertEvent(event("e1", "p1"))
    }

    @After
    fun close() = db.close()

    /** A chat message push for a stored event is shown; one for an event the device lacks is not; a plain push shows its title. */
    @Test
    fun messagePushIsShownAsNotification() {
        // Event "e9" is not stored, so this push must not notify. That is why waiting for one
        // notification finds only Anna's.
        push("""{"notification_type": "display_notification", "eid": "e9", "pid": "p1",
            "data": {"notification_group_id": "g0", "message": {"title": "Lost", "body": "-"}, "notification_app_script": {"path": "chats/open"}}}""")
        push("""{"notification_type": "display_notification", "eid": "e1", "pid": "p1",
            "data": {"notification_group_id": "g1", "message": {"title": "Anna", "body": "See you at 3"}, "notification_app_script": {"path": "chats/open"}}}""")
        val shown = waitForNotifications(1)
        assertEquals("Anna", shown[0].extras.getString(Notification.EXTRA_TITLE))
        assertEquals("See you at 3", shown[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // This push has no "json_content", only plain "title" and "body" data keys, and its title
        // still becomes the notification title.
        service().onMessageReceived(RemoteMessage.Builder("t@fcm").addData("title", "Doors open").addData("body", "Hall B").build())
        assertTrue(waitForNotifications(2).any { it.extras.getString(Notification.EXTRA_TITLE) == "Doors open" })
    }

    /** A poll push for the live stream being watched is not shown while polls are on; one for another stream is. */
    @Test
    fun pollPushForTheWatchedStreamIsNotShown() {
        // The nested map turns polls on for Android through manifest → polls → enabled → android.
        DatadogUserInfoProvider.featureFlags.update(null, mapOf("manifest" to mapOf("polls" to mapOf("enabled" to mapOf("android" to true)))))
        DatadogUserInfoProvider.liveStreamData.value = LiveStreamRepositoryObject(liveStreamId = "s1")
        try {
            push(poll("s1", "Watched poll"))
            push(poll("s2", "Other poll"))
            // After the first notification appears, the sleep and idle leave time for a late
            // notification for "s1". The exact list check would then catch it.
            waitForNotifications(1)
            Thread.sleep(300)
            ShadowLooper.idleMainLooper()
            assertEquals(listOf("Other poll"), notifications().map { it.extras.getString(Notification.EXTRA_TITLE) })
        } finally {
            DatadogUserInfoProvider.liveStreamData.value = null
            DatadogUserInfoProvider.featureFlags.update(null, mapOf("manifest" to emptyMap<String, Any>()))
        }
    }

    /**
     * The stream id is used as the notification group id, the doc id and part of the execution id.
     */
    private fun poll(stream: String, title: String) = """{"notification_type": "display_notification", "eid": "e1", "pid": "p1",
        "data": {"notification_group_id": "$stream", "ctx": "polls", "doc_id": "$stream", "type": "vote", "execution_id": "x-$stream",
                 "message": {"title": "$title", "body": "Vote"}, "notification_app_script": {"path": "polls/open"}}}"""

    /** A message whose handle-message script is the conversation's own reloads the open conversation instead of notifying. */
    @Test
    fun conversationMessageReloadsTheConversation() {
        val reloads = mutableListOf<Intent>()
        // The conversation reload is sent as a local broadcast on "notify_or_reload_conversation".
        // The receiver collects every such intent.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                reloads += intent
            }
        }, IntentFilter("notify_or_reload_conversation"))
        push("""{"notification_type": "display_notification", "eid": "e1", "pid": "p1",
            "data": {"notification_group_id": "g1", "message": {"title": "Anna", "body": "Hi"},
                     "handle_message_app_script": {"path": "chats/handle-new-message-from-push"}}}""")
        waitUntil { reloads.isNotEmpty() }
        assertTrue(reloads[0].getStringExtra("message_info")!!.contains("Hi"))
        // The push was handled as a reload, so no notification was posted.
        assertEquals(0, notifications().size)
    }

    /** A live app script for an event that is not open is kept for it, and its message is shown. */
    @Test
    fun liveAppScriptForInactiveEventIsStoredAndNotified() {
        push("""{"notification_type": "live_app_script", "eid": "e1", "pid": "p1",
            "data": {"app_script": {"path": "live/open-poll", "params": {"poll": "7"}},
                     "non_active_event_message": {"title": "Live poll", "body": "Vote now"}}}""")
        val shown = waitForNotifications(1)
        assertEquals("Live poll", shown[0].extras.getString(Notification.EXTRA_TITLE))
        // The live app script is stored in the encrypted prefs under "e1p1", the event id followed
        // by the participant id. Its params, including "poll", are part of the stored string.
        val stored = DatadogUserInfoProvider.getEncryptedPrefs("legal_encrypted_shared_prefs").getString("e1p1", null)
        assertNotNull(stored)
        assertTrue(stored!!.contains("\"poll\""))
    }

    /**
     * Each call builds and creates a new service instance through Robolectric.
     */
    private fun service() = Robolectric.buildService(FcmService::class.java).create().get()

    private fun push(json: String) = service().onMessageReceived(RemoteMessage.Builder("t@fcm").addData("json_content", json).build())

    private fun notifications(): List<Notification> =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun waitForNotifications(count: Int): List<Notification> {
        waitUntil { notifications().size >= count }
        return notifications()
    }

    /**
     * Checks the condition every 20 ms for up to 5 seconds, idling the main looper each round. It
     * then asserts the condition once more, failing with "timed out".
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    /**
     * The fields are positional; the third one is eid + pid, matching the "e1p1" key used
     * elsewhere.
     */
    private fun event(eid: String, pid: String) = PrireRoEvent(
        eid, pid, eid + pid, "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
        "", "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
        emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
        "production", false, false, emptyMap(), ""
    )
}
