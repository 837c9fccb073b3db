/*
 * Packs an in-app notification's content, style, action and duration into one Bundle.
 */
package com.prirero.android.notification.inapp.data

import android.os.Bundle
import androidx.core.os.bundleOf
import com.prirero.android.notification.inapp.InAppAction

/** The extras of an in-app notification broadcast. */
object InAppBundles {
    /**
     * Whoever reads the Bundle has to use these same four keys.
     */
    fun build(content: InAppNotificationContent, style: InAppNotificationStyle, action: InAppAction, duration: Int): Bundle =
        bundleOf(
            "data" to content,
            "notification_style" to style,
            "notification_action" to action,
            "notification_duration" to duration,
        )
}
