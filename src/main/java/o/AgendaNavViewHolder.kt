/*
 * Binds the agenda screen's views and themes them. Views looks up each child by id once, in its
 * constructor. The outer holder applies the theme from its init block and again whenever
 * applyTheme is called through the NavView base. getViewHolder hands the Views object to the base.
 * onDestroyView detaches the chip listener and the pager adapter, then drops the references. After
 * that, views is null, so applyTheme and getViewHolder's callers must not use it past
 * onDestroyView.
 */
package o

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.chip.Chip

import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.AgendaNavDoc
import com.prirero.reraa17.R
import common.NavView

class AgendaNavViewHolder(fragment: AgendaNavFragment, doc: AgendaNavDoc, view: View) : NavView<AgendaNavDoc, AgendaNavFragment>(fragment, doc, view) {
    @JvmField
    var views: Views? = Views(view)

    init {
        // Runs after the property initializer has assigned views, which applyTheme depends on.
        applyTheme()
    }

    override fun applyTheme() {
        super.applyTheme()
        initViewTreeOwners()

        Themer.applyViewBackground(views!!.agendaLayout!!, NullNode.instance, ContrastModeColor.Background4)

        // Converts 4 dp to pixels, so on a display density of 2.0 the elevation is 8 px.
        ViewCompat.setElevation(views!!.calendarFrame!!, 4f * views!!.calendarFrame!!.resources.displayMetrics.density)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views!!.appliedFiltersChip!!.setOnClickListener(null)

        // The adapter is cleared while the pager reference still exists, so the pager lets go of
        // the adapter before the reference is dropped.
        views!!.sessionsPager!!.setAdapter(null)

        // Only these fields are cleared one by one; the others become unreachable once views
        // itself is set to null.
        views!!.sessionsPager = null
        views!!.calendarFrame = null
        views!!.noDataImage = null
        views!!.noDataDescription = null
        views!!.appliedFiltersChip = null
        views = null
    }


    override fun getViewHolder(): NavView.ViewHolder? {
        return views
    }

    class Views constructor(view: View) : NavView.ViewHolder(view) {
        @JvmField
        var agendaLayout: CoordinatorLayout? = null

        @JvmField
        var swipeRefreshLayout: SwipeRefreshLayout? = null

        @JvmField
        var sessionsPager: ViewPager? = null

        @JvmField
        var offlineBanner: ComposeView? = null

        @JvmField
        var newContentBanner: ComposeView? = null

        @JvmField
        var calendarFrame: FrameLayout? = null

        @JvmField
        var dayPicker: DayPickerView? = null

        @JvmField
        var noDataImage: ImageView? = null

        @JvmField
        var noDataDescription: TextView? = null

        @JvmField
        var appliedFiltersChip: Chip? = null

        init {
            // The explicit casts throw if the id is missing or names a different view type. The
            // uncast lookups take their type from the field and may store null.
            agendaLayout = view.findViewById(R.id.agendaCL) as CoordinatorLayout
            swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
            sessionsPager = view.findViewById(R.id.sessions_pager)
            offlineBanner = view.findViewById(R.id.offlineBanner) as ComposeView
            newContentBanner = view.findViewById(R.id.newContentBanner) as ComposeView
            calendarFrame = view.findViewById(R.id.flCalendar) as FrameLayout
            dayPicker = view.findViewById(R.id.dayPicker)
            noDataImage = view.findViewById(R.id.noDataImage) as ImageView
            noDataDescription = view.findViewById(R.id.noDataDescription) as TextView
            appliedFiltersChip = view.findViewById(R.id.appliedFiltersChip)

            // Set once when the views are bound, using the navigation bar background color at that
            // moment.
            appliedFiltersChip!!.setChipBackgroundColor(ColorStateList.valueOf(ThemeHelper.getInstance().getNavigationBarBackgroundColor()))
        }
    }
}
