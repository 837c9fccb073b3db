package common

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.MustacheHelper
import com.prirero.android.models.NavEvent
import com.prirero.android.utils.RenderValues
import o.ErrorReporter
import o.EventRegistry

/**
 * Runs a closed screen's "on" events of one type (success or fail): each target is rendered with
 * [values] and run as a function on the screen the navigation host shows now.
 */
object NavEventSender {
    @JvmStatic
    fun send(events: List<NavEvent>?, type: NavEvent.NavEventType, values: RenderValues, context: Context?) {
        val manager = (context as? FragmentActivity)?.supportFragmentManager ?: return
        val host = manager.primaryNavigationFragment ?: manager.fragments.firstOrNull() ?: return
        val shown = host.childFragmentManager.primaryNavigationFragment ?: host
        events.orEmpty().filter { it.type == type }.forEach { event ->
            try {
                EventRegistry.parse(MustacheHelper.render(event.target, values)).toFunction().execute(shown)
            } catch (e: Exception) {
                ErrorReporter.report(e, "Unable to run nav event: ${event.target}")
            }
        }
    }
}
