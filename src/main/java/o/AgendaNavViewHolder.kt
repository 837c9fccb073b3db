package o

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.fragments.agenda.AgendaNavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.AgendaNavDoc
import com.prirero.reraa17.R

class AgendaNavViewHolder(fragment: AgendaNavFragment, doc: AgendaNavDoc, view: View) : NavDocHolder<AgendaNavDoc, AgendaNavFragment>(fragment, doc, view) {
    @JvmField
    var views: Views? = Views(view)

    init {
        setUpViews()
    }

    override fun setUpViews() {
        super.setUpViews()
        initViewTreeOwners()

        Themer.applyBackgroundColor(views!!.agendaLayout, NullNode.instance, ContrastModeColor.Background4)

        AnimatorBuilder.applyElevation(views!!.calendarFrame, DisplayUnits.dpToPx(4f))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        views!!.appliedFiltersChip!!.setOnClickListener(null)

        views!!.sessionsPager!!.setAdapter(null)

        views!!.sessionsPager = null
        views!!.calendarFrame = null
        views!!.noDataImage = null
        views!!.noDataDescription = null
        views!!.appliedFiltersChip = null
        views = null
    }


    override fun currentViews(): NavDocHolder.ViewSet? {
        return views
    }

    class Views constructor(view: View) : NavDocHolder.ViewSet(view) {
        @JvmField
        var agendaLayout: AgendaContainerLayout? = null

        @JvmField
        var swipeRefreshLayout: RefreshLayout? = null

        @JvmField
        var sessionsPager: ViewPager? = null

        @JvmField
        var offlineBanner: BannerView? = null

        @JvmField
        var newContentBanner: BannerView? = null

        @JvmField
        var calendarFrame: CalendarFrameLayout? = null

        @JvmField
        var noDataImage: ImageView? = null

        @JvmField
        var noDataDescription: TextView? = null

        @JvmField
        var appliedFiltersChip: FilterChip? = null

        init {
            agendaLayout = view.findViewById(R.id.agendaCL) as AgendaContainerLayout
            swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
            sessionsPager = view.findViewById(R.id.sessions_pager)
            offlineBanner = view.findViewById(R.id.offlineBanner) as BannerView
            newContentBanner = view.findViewById(R.id.newContentBanner) as BannerView
            calendarFrame = view.findViewById(R.id.flCalendar) as CalendarFrameLayout
            noDataImage = view.findViewById(R.id.noDataImage) as ImageView
            noDataDescription = view.findViewById(R.id.noDataDescription) as TextView
            appliedFiltersChip = view.findViewById(R.id.appliedFiltersChip)

            appliedFiltersChip!!.setChipBackgroundColor(ColorStateList.valueOf(Themer.themeColor()))
        }
    }
}
