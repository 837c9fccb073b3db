/*
 * Maps the function parameters onto InAppNotificationParams and sends their name and data as an
 * InAppNotificationIntent through LocalBroadcastManager. The broadcast uses the application
 * context, so it stays inside the app process.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.appreload.intents.InAppNotificationIntent
import o.AppContextHolder
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Post an in-app notification message
 *
 * Serializable params:
 *
 * name	         *String                 name of the notification message
 * data          *Key-Value Object       in-app notification data json
 */
internal open class PostInAppNotificationFunction : UIPrireRoFunction() {

    override fun execute(fragment: Fragment) {

        // When the parameters cannot be mapped, the function returns silently and nothing is
        // broadcast.
        val functionParams = getParameters(InAppNotificationParams::class.java) ?: return
        val name = functionParams.name
        val notificationData = functionParams.notificationData

        // name!! throws NullPointerException when "name" is missing; a missing "data" is passed on
        // as null.
        LocalBroadcastManager.getInstance(AppContextHolder.context)
            .sendBroadcast(InAppNotificationIntent(name!!, notificationData))
    }

    /**
     * Jackson fills both properties from the JSON keys "name" and "data"; the private setters
     * leave other code read-only access.
     */
    open class InAppNotificationParams {
        @JsonProperty("name")
        var name: String? = null
            private set

        @JsonProperty("data")
        var notificationData: LinkedHashMap<String, Any?>? = null
            private set
    }

    companion object {
        private const val TAG = "PostInAppNotificationFunction"
    }
}
