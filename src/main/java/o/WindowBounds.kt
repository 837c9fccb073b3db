/*
 * Returns the activity window's current bounds from WindowMetrics, an API available from Android
 * 11.
 */
package o

import android.app.Activity
import android.graphics.Rect

object WindowBounds {
    fun currentBounds(activity: Activity): Rect =
        activity.windowManager.currentWindowMetrics.bounds
}
