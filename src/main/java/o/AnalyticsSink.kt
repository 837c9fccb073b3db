package o

import android.content.Context
import com.prirero.android.utils.analytics.events.Event

/**
 * Where EventDispatcher records the events for the event's own analytics endpoint
 * (app.AnalyticsEventTracker).
 */
interface AnalyticsSink {
    fun initialize(view: Context): Boolean

    fun isAvailable(): Boolean

    fun track(event: Event): Boolean
}
