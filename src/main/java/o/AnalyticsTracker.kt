package o

import android.content.Context
import com.prirero.android.utils.analytics.events.Event

/**
 * A tracker that EventDispatcher starts, stops and hands the app's events to.
 */
interface AnalyticsTracker {
    fun init(context: Context): Boolean

    fun stop(): Boolean

    fun track(event: Event?): Boolean
}
