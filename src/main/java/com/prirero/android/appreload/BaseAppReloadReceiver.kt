package com.prirero.android.appreload

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the reload broadcasts a screen or block registered for (its reload triggers) and hands
 * them on: a changed document, a notification with its data, or a plain refresh.
 */
abstract class BaseAppReloadReceiver : BroadcastReceiver() {

    @Suppress("UNCHECKED_CAST")
    override fun onReceive(context: Context?, intent: Intent?) {
        val extras = intent?.extras
        val changedDoc = extras?.getSerializable(EXTRA_CHANGED_DOC) as HashMap<String, Any>?
        val notificationType = extras?.getString(EXTRA_NOTIFICATION_TYPE)
        when {
            changedDoc != null -> onDocumentChanged(changedDoc)
            notificationType != null -> onNotificationData(
                notificationType,
                extras?.getSerializable(EXTRA_NOTIFICATION_DATA) as HashMap<String, Any>? ?: HashMap()
            )
            else -> onNotify()
        }
    }

    open fun onDocumentChanged(changedDoc: HashMap<String, Any>) {}

    open fun onNotify() {}

    open fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {}

    companion object {
        const val EXTRA_CHANGED_DOC = "changed_doc"
        const val EXTRA_NOTIFICATION_TYPE = "notification_type"
        const val EXTRA_NOTIFICATION_DATA = "notification_data"
    }
}
