/*
 * Tracks every activity for Datadog RUM. BaseDrawerThemeActivity instances supply their own view
 * name, while other activities get the default name.
 */
package o

import android.app.Activity
import com.datadog.android.rum.tracking.AcceptAllActivities

class ViewNameAcceptAll : AcceptAllActivities() {
    override fun getViewName(component: Activity): String? {
        return when (component) {
            is BaseDrawerThemeActivity -> component.getViewName()
            else -> super.getViewName(component)
        }
    }
}
