/*
 * Declares a contract for registering activities, and listeners that are handed an activity
 * together with a lifecycle event.
 */
package o

import android.app.Activity

interface ActivityCallbacks {
    fun register(activity: Activity)
    fun unregister(activity: Activity)
    fun register(listener: Listener)

    interface Listener {
        fun onEvent(activity: Activity, event: ActivityLifecycle.Event)
    }
}
