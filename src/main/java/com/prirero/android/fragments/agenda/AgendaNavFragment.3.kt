/*
 * Shows an agenda as a day pager kept in step with a day strip, narrowed by filter categories and
 * an optional search term. Filter changes arrive as LiveData from the last back-stack entry's
 * saved state handle. Each change recounts the selected options, narrows the results and forces
 * updateViews to reload. updateViews either reuses the existing pager or reloads the calendar and
 * filters. initPager binds the adapter and maps pager pages to day indices through
 * dayCalendarIndices, so page changes move the day strip highlight and update
 * calendarInfo.selectedDay.
 */
package com.prirero.android.fragments.agenda

import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.prirero.android.adapters.AgendaViewPagerAdapter
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.navdoc.AgendaNavDoc
import common.DayStrip
import common.NavViewBinding
import common.NotificationLog

class AgendaNavFragment : NavFragment<AgendaNavDoc, NavViewBinding>(), DayStrip.Listener, AgendaProvider {

    private var calendarInfo: CalendarInfo? = null
    var filterCategories: ArrayList<FilterCategory>? = null
    private var pagerAdapter: AgendaViewPagerAdapter? = null
    private lateinit var pagerOffset: IntArray
    private var screenOrientation = 0
    private var searchText: String? = null
    private var isInOfflineMode = false
    var dayCalendarIndices: ArrayList<Int>? = null
        private set

    override fun getSimpleDayInfo(position: Int): String {
        // Returns "" when there is no calendar info, the position is negative or the day is null;
        // position -1 gives "".
        return calendarInfo?.days?.takeIf { position >= 0 }?.get(position)?.let { "${it.dayOfWeek} ${it.date}" } ?: ""
    }

    @Suppress("unchecked_cast") // LiveData SavedStateHandle is not typed
    private fun subscribeToFilters() {
        // Offline mode never subscribes, so filterCategories keep whatever value they already had.
        if (isInOfflineMode) return
        NavHostFragment.findNavController(this).backQueue.lastOrNull()?.savedStateHandle?.getLiveData<ArrayList<FilterCategory>?>(
            FILTER_CATEGORY_KEY
        )?.observe(
            viewLifecycleOwner,
            Observer {
                filterCategories = it
                // The count is taken before narrowing and the view update, so both work from the
                // new selection; passing true makes updateViews reload the calendar from the data
                // source.
                numberOfSelectedFilters = getNumberOfSelectedFilters()
                narrowResults()
                updateViews(true)
            }
        )
    }

    private fun updateViews(onFiltersChanged: Boolean = false) {
        NotificationLog.ensureReady()

        // An existing pager is reused unless filters are still missing online or the filters changed
        if (calendarInfo != null && (filterCategories != null || isInOfflineMode) && pagerAdapter != null && !onFiltersChanged) {
            // The reuse path reports the calendar as loaded without going to the data source, then
            // rebinds the existing adapter.
            onCalendarInfoLoaded(
                loadedFromDs = false,
                force = false,
                fromFilters = false
            )
            initPager()
        } else {
            navView?.refresh()

            if (calendarInfo == null || onFiltersChanged) {
                // A filter change forces the reload even when calendar info is already present.
                loadCalendarFromDs(force = onFiltersChanged)
            } else {
                onCalendarInfoLoaded(
                    loadedFromDs = false,
                    force = false,
                    fromFilters = onFiltersChanged
                )
            }
            if (filterCategories == null) {
                // Filters are fetched from the data source only while none are held; otherwise the
                // held ones are reported as loaded.
                loadFiltersFromDs(null)
            } else {
                onFiltersLoaded(loadedFromDs = false, callback = null)
            }
        }
        restoreSearchTextEventually()

        // Compose content is set only when the component reports isComposeEnabled as false, and it
        // is disposed with the view tree's lifecycle.
        navView?.views?.composeView?.takeIf { !NotificationLog.getComponent().isComposeEnabled }?.let {
            it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            it.setContent {
                AgendaScreen()
            }
        }

        navView?.views?.swipeRefresh?.setOnRefreshListener { onReloadTriggered() }
        updateFilterChip()
    }

    private fun getNumberOfSelectedFilters(): Int {
        // Flattens the options of all categories; two categories with 1 and 2 options selected
        // give 3, and null categories give 0.
        val allOptions = filterCategories?.fold<FilterCategory, ArrayList<FilterCategory.FilterOption>>(
            arrayListOf(),
            { acc, category -> acc.also { it.addAll(category.options) } }
        )
        return allOptions?.filter { it.isSelected }?.size ?: 0
    }

    override fun onStart() {
        super.onStart()
        requireView().tag = "with_pager"
        screenOrientation = resources.configuration.orientation
    }

    private fun restoreSearchTextEventually() {
        // A non-empty search text is kept; otherwise it falls back to navDoc's search term, so
        // navDoc must be set here.
        if (searchText.isNullOrEmpty()) searchText = navDoc!!.searchTerm
    }

    private fun initPager(force: Boolean = false) {
        if (pagerAdapter == null || force) {
            // The adapter is rebuilt only when absent or forced, which keeps its child fragments
            // otherwise.
            pagerAdapter = AgendaViewPagerAdapter(childFragmentManager, this, isInOfflineMode)
        }

        // Reference current pager, set adapter and set to selected item on start
        (navView?.views?.pager)?.adapter = pagerAdapter
        (navView?.views?.pager)?.currentItem = calendarInfo!!.selectedDay - pagerOffset[calendarInfo!!.selectedDay]
        navView?.views?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Move the day strip highlight to the day shown on the selected page
                navView?.views?.dayStrip?.let { dayStrip ->
                    val dayIndex = dayCalendarIndices!![position]
                    // The old position is redrawn before the selection moves and the new one
                    // after, so both lose or gain the highlight.
                    dayStrip.adapter.notifyItemChanged(dayStrip.selectedPosition)
                    dayStrip.selectedPosition = dayIndex
                    dayStrip.adapter.notifyItemChanged(dayStrip.selectedPosition)
                    dayStrip.scrollToSelected()
                }
                // Storing the day back lets a later initPager reopen on this page.
                calendarInfo!!.selectedDay = dayCalendarIndices!![position]
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The pager keeps no saved state of its own, so its position is restored from
        // calendarInfo.selectedDay instead.
        navView?.views?.pager?.isSaveEnabled = false
    }

    companion object {
        private const val FILTER_CATEGORY_KEY = "FiltersCategory"
    }
}
