/*
 * Forwards a long click on an event row to the adapter's onRowLongClicked, along with that row's
 * info and view.
 */
package app

import android.view.View
import com.prirero.android.eventlist.data.EventRowInfo

class EventRowLongClickListener(
    private val handler: EventListAdapter,
    private val position: Int,
    private val info: EventRowInfo
) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        return handler.onRowLongClicked(info, view)
    }
}
