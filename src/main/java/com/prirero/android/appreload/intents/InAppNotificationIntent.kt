package com.prirero.android.appreload.intents

import android.content.Intent
import com.prirero.android.appreload.BaseAppReloadReceiver

/**
 * An in-app notification as a reload broadcast: its name is the action (the reload trigger that
 * screens and blocks register for) and the notification type; its data goes with it.
 */
class InAppNotificationIntent(name: String, data: Map<String, Any?>?) : Intent(name) {
    init {
        putExtra(BaseAppReloadReceiver.EXTRA_NOTIFICATION_TYPE, name)
        putExtra(BaseAppReloadReceiver.EXTRA_NOTIFICATION_DATA, HashMap(data ?: emptyMap()))
    }
}
