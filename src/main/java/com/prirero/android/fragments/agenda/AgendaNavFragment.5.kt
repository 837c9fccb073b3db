/*
 * Builds the agenda's day navigation from calendarInfo and decides when the day pager may load.
 * onCalendarInfoLoaded maps enabled and disabled days, then either shows an empty state or sets up
 * the day picker and reselects the stored day. When the data came from the data source, it hands
 * off to loadDaysIfReady. That method checks the shared filter state (filterCategories,
 * filtersLoadFailed, isInOfflineMode) before creating or notifying pagerAdapter.
 */
package com.prirero.android.fragments.agenda

import android.view.View
import com.prirero.android.adapters.AgendaViewPagerAdapter
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.navdoc.AgendaNavDoc
import java.util.ArrayList
import o.ApiFactory
import o.DayPickerView
import o.ErrorHandler
import o.ImageLoader
import o.NavView

class AgendaNavFragment() : NavFragment<AgendaNavDoc, NavView>(), DayPickerView.Listener,
    AgendaProvider {
    var calendarInfo: CalendarInfo? = null
    private var filterCategories: ArrayList<FilterCategory>? = null
    // Set once the filters data source fails to load, so the days stop waiting for the filters
    private var filtersLoadFailed = false
    private var pagerAdapter: AgendaViewPagerAdapter? = null
    /**
     * For each day index, the number of disabled days up to and including it.
     */
    private var pagerOffset: IntArray? = null
    private var isInOfflineMode = false
    /**
     * Indices of the enabled days, in order.
     */
    private var dayCalendarIndices: ArrayList<Int>? = null

    fun onCalendarInfoLoaded(loadedFromDs: Boolean, force: Boolean, fromFilters: Boolean) {
        // Requires calendarInfo to be set, since every access uses !!.
        pagerOffset = IntArray(calendarInfo!!.days.size)
        dayCalendarIndices = ArrayList()
        // Example: for days [enabled, disabled, enabled], pagerOffset becomes [0, 1, 1] and
        // dayCalendarIndices becomes [0, 2]. With zero days the count stays 0, which equals the
        // size, so the empty state is shown too.
        var dayCalendarOffset = 0
        for (dayIndex in calendarInfo!!.days.indices) {
            if (calendarInfo!!.days[dayIndex].isEnabled) {
                dayCalendarIndices!!.add(dayIndex)
            } else {
                dayCalendarOffset++
            }
            pagerOffset!![dayIndex] = dayCalendarOffset
        }

        // No enabled day: hide the day picker and show the empty state instead
        if(dayCalendarOffset == calendarInfo!!.days.size) {
            navView?.views?.dayPicker?.visibility = View.GONE
            navView?.let {
                val data = emptyStateData
                if (data.icon != null) {
                    var iconUrl = data.icon
                    try {
                        // An icon path with no scheme and no leading slash is treated as relative
                        // to the session's event node URL. Any exception here is reported and ends
                        // the whole method, which skips the label, the pager load and updateHead.
                        if(!iconUrl!!.contains("://") && iconUrl!![0] != '/') {
                            iconUrl = ApiFactory.session().event.nodeUrl + "/" + data.icon
                        }
                    } catch (e: Exception) {
                        ErrorHandler.handle(e)
                        return
                    }
                    it.views.emptyIcon.visibility = View.VISIBLE
                    ImageLoader.loadInto(iconUrl, it.views.emptyIcon)
                } else {
                    it.views.emptyIcon.visibility = View.GONE
                }

                if(!data.label.isNullOrEmpty()) {
                    it.views.emptyLabel.visibility = View.VISIBLE
                    it.views.emptyLabel.text = ApiFactory.translator().translate(data.label)
                } else {
                    it.views.emptyLabel.visibility = View.GONE
                }
            }
            // The early return skips loadDaysIfReady and ApiFactory.updateHead.
            return
        }

        navView?.let {
            if (it.baseViews().placeholder != null) {
                it.baseViews().placeholder!!.visibility = View.GONE
            }
            it.views.emptyIcon.visibility = View.GONE
            it.views.emptyLabel.visibility = View.GONE
        }

        // A single day gives nothing to choose from, so the picker stays hidden.
        if (calendarInfo!!.days.size == 1) {
            navView?.views?.dayPicker?.visibility = View.GONE
        } else {
            navView?.views?.dayPicker?.visibility = View.VISIBLE

            navView?.views?.dayPicker?.setDays(calendarInfo!!.days)
            navView?.views?.dayPicker?.setListener(this)
        }
        navView?.let {
            val dayPicker = it.views?.dayPicker
            // A reload triggered by filters keeps the picker's current selection instead of
            // resetting it to calendarInfo.selectedDay.
            if (dayPicker != null && !fromFilters) {
                dayPicker.post {
                    // This runs later in a posted block, so the picker is fetched again from
                    // navView rather than captured.
                    navView?.views?.dayPicker?.let { picker ->
                        val selectedDay: Int = calendarInfo!!.selectedDay
                        // Notifying the old index before the change and the new index after it
                        // redraws both items.
                        picker.adapter.notifyItemChanged(picker.selectedIndex)
                        picker.selectedIndex = selectedDay
                        picker.adapter.notifyItemChanged(picker.selectedIndex)
                        picker.refresh()
                    }
                }
            }
        }

        if (loadedFromDs) {
            loadDaysIfReady(force)
        }

        ApiFactory.updateHead()
    }

    private fun loadDaysIfReady(force: Boolean) {
        // A forced load skips the empty-days and filter checks and rebuilds the pager with
        // initPager(true).
        if(force) {
            initPager(true)
            return
        }
        if (calendarInfo == null || calendarInfo!!.days == null ||
            calendarInfo!!.days.isEmpty()) {
            return
        }

        // While online, wait for the filter categories when a filters data source is enabled,
        // unless their load failed
        if(filterCategories == null && !filtersLoadFailed) {
            val filterCategoriesDs = (navDoc as AgendaNavDoc).filtersDs
            if (filterCategoriesDs != null && filterCategoriesDs.isEnabled && !isInOfflineMode) {
                return
            }
        }

        // An existing adapter is only told the navigation is ready, not recreated.
        if(pagerAdapter != null) {
            pagerAdapter!!.onNavReady()
        } else {
            initPager()
        }
    }
}
