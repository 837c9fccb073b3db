/*
 * Feeds signals straight into a NotificationListener and watches LocalBroadcastManager for the
 * broadcast that the payload names. One valid in-app notification is sent, followed by two
 * payloads that must be ignored. The main looper is then drained so the queued broadcast is
 * delivered, and the receiver must have seen exactly one intent carrying the notification data.
 */
package com.prirero.android.core

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.prirero.android.appreload.BaseAppReloadReceiver
import o.NotificationListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The live socket's notification signal: its payload, read as a push's content, fires the reload trigger it names. */
@RunWith(RobolectricTestRunner::class)
class SocketNotificationTest {

    @Test
    fun notificationSignalFiresItsReloadTrigger() {
        val received = mutableListOf<Intent>()
        // Listens only for the action refresh-agenda, which is the notification_name in the valid
        // payload.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received += intent
            }
        }, IntentFilter("refresh-agenda"))
        val listener = NotificationListener("showInAppNotification_p1", "notifications/showInAppNotification/p1")

        // notification_name becomes the broadcast's action, and notification_data travels with it
        // as an extra.
        listener.onSignalReceived(mapOf("notificationPayload" to mapOf(
            "notification_type" to "in_app_notification",
            "data" to mapOf("notification_name" to "refresh-agenda", "notification_data" to mapOf("day" to "2"))
        )))
        // a payload that is no map, or no in-app notification, is ignored
        listener.onSignalReceived(mapOf("notificationPayload" to "refresh-agenda"))
        listener.onSignalReceived(mapOf("notificationPayload" to mapOf("notification_type" to "event_removal")))
        // LocalBroadcastManager delivers on the main looper, so without idling, received would
        // still be empty.
        ShadowLooper.idleMainLooper()

        assertEquals(1, received.size)
        // The extra comes back as a HashMap, so the expected value is built with hashMapOf.
        assertEquals(hashMapOf("day" to "2"), received[0].getSerializableExtra(BaseAppReloadReceiver.EXTRA_NOTIFICATION_DATA))
    }
}
