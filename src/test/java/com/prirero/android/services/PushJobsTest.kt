/*
 * Tests two push paths: NotificationTask.parseNotification turns a JSON payload into typed
 * content, which is cast and handed to its task, and the task's effect is then checked. The in-app
 * case listens through a LocalBroadcastManager receiver for the trigger's name. The removal case
 * stores two events in an in-memory Room database and polls until the named one is gone. Unknown
 * types and non-JSON text are also parsed, to show they give undefined content rather than an
 * error.
 */
package com.prirero.android.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import app.NotificationTask
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.domain.db.PrireRoDB
import com.prirero.android.services.gcm.content.EventRemovalContent
import com.prirero.android.services.gcm.NotificationType
import com.prirero.android.services.gcm.content.InAppNotificationContent
import com.prirero.android.services.gcm.content.UndefinedNotificationContent
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import o.EventRemovalTask
import o.InAppNotificationTask
import o.UserInfoApi
import o.UserInfoDeserializer
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PushJobsTest {

    /** An in_app_notification push reaches its handler, which fires the reload trigger it names. */
    @Test
    fun inAppNotificationPushFiresItsReloadTrigger() {
        // Every delivered broadcast is collected here, so the size check below also catches a
        // duplicate delivery.
        val received = mutableListOf<Intent>()
        // The receiver must be registered before the task runs, or the broadcast is missed; its
        // filter action is the payload's notification_name, not its notification_type.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, IntentFilter("refresh-lead-list"))

        val content = NotificationTask.parseNotification(
            """{"notification_type": "in_app_notification", "eid": "e1", "pid": "p1",
                "data": {"notification_name": "refresh-lead-list", "notification_data": {"lead": "L2"}}}"""
        )
        assertEquals(NotificationType.IN_APP_NOTIFICATION, content.notificationType)
        assertEquals("e1", content.eventId)
        // The cast throws ClassCastException if the parser picked another content class for this
        // type.
        InAppNotificationTask(content as InAppNotificationContent).execute()
        // LocalBroadcastManager hands broadcasts on through the main looper, so nothing reaches
        // the receiver until the looper is idled.
        ShadowLooper.idleMainLooper()

        assertEquals(1, received.size)
        assertEquals("refresh-lead-list", received[0].getStringExtra(BaseAppReloadReceiver.EXTRA_NOTIFICATION_TYPE))
        // The nested notification_data object arrives as a serializable HashMap extra, compared
        // entry by entry.
        assertEquals(hashMapOf("lead" to "L2"), received[0].getSerializableExtra(BaseAppReloadReceiver.EXTRA_NOTIFICATION_DATA))

        // A type the app does not know, or a payload that is no JSON, gives undefined content.
        assertEquals(NotificationType.UNDEFINED, NotificationTask.parseNotification("""{"notification_type": "x"}""").notificationType)
        // Text that is not JSON does not throw; it gives UndefinedNotificationContent.
        assertTrue(NotificationTask.parseNotification("not json") is UndefinedNotificationContent)
    }

    /** An event_removal push removes the event it names, and only that one, from the device. */
    @Test
    fun eventRemovalPushRemovesTheNamedEvent() = runBlocking {
        // Main-thread queries are allowed because the DAO is called directly from the test thread
        // inside runBlocking.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PrireRoDB::class.java)
            .allowMainThreadQueries().build()
        // The instance is not kept, so only what its constructor does with this database matters.
        // The API is a dynamic proxy whose every method returns null.
        UserInfoDeserializer(java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(UserInfoApi::class.java)) { _, _, _ -> null } as UserInfoApi, db)
        val dao = db.getPrireRoDao()
        // Both events share pid "p1", so removing only e1 shows that the task matches on the eid
        // too.
        dao.insertEvent(event("e1", "p1"))
        dao.insertEvent(event("e2", "p1"))

        val content = NotificationTask.parseNotification("""{"notification_type": "event_removal", "eid": "e1", "pid": "p1"}""")
        // The task may finish later than execute() returns, hence the polling loop below.
        EventRemovalTask(content as EventRemovalContent).execute()
        // If e1 is still stored after 5000 ms, withTimeout throws and the test fails.
        withTimeout(5000) {
            while (dao.getEvent("e1", "p1") != null) {
                // The main looper is idled on each pass in case the task posts work to it;
                // delay(20) paces the loop.
                ShadowLooper.idleMainLooper()
                delay(20)
            }
        }
        assertNotNull(dao.getEvent("e2", "p1"))
        db.close()
    }

    /**
     * Only eid and pid vary; the third argument joins them, e.g. "e1" and "p1" give "e1p1".
     */
    private fun event(eid: String, pid: String) = PrireRoEvent(
        eid, pid, eid + pid, "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
        "", "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
        emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
        "production", true, false, emptyMap(), ""
    )
}
