/*
 * Drives the agenda screen: a day picker above a pager of day pages, with search, filter
 * categories, an applied-filters chip and a one-time "agenda updated" banner. The calendar and the
 * filter categories load separately through SourceLoader flows (offline, the calendar comes from
 * the event's stored agenda), and loadDaysIfReady only starts the day pages once both have settled
 * or filters are not needed. onCalendarInfoLoaded turns the calendar's enabled and disabled days
 * into pagerOffset and dayCalendarIndices, which map day positions to pager pages and back.
 * Filter, search and notification changes reach the day pages as local broadcasts, and the pages
 * read filters, search text, pagination and the narrowing timestamp back through the
 * AgendaProvider members.
 */
package com.prirero.android.fragments.agenda

import android.content.Context
import android.content.Intent
import android.media.AudioTrack
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import com.google.android.material.snackbar.Snackbar
import com.prirero.android.R
import com.prirero.android.adapters.AgendaViewPagerAdapter
import com.prirero.android.appreload.BaseAppReloadReceiver
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.agenda.DayInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.AgendaNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import o.AgendaNavViewHolder
import o.DayPickerView
import o.ErrorReporter
import o.ImageLoader
import o.ClassResolver
import o.ConnectionState
import o.DatadogUserInfoProvider

/**
 * The agenda: a day picker over a pager of day lists (AgendaDayFragment), with search, filters
 * (a chip and the agenda filters screen), the "agenda updated" banner and an offline mode that
 * reads the event's stored agenda. Built from AgendaNavFragment.2 ... .8, which each hold a part.
 */
class AgendaNavFragment : NavFragment<AgendaNavDoc, AgendaNavViewHolder>(),
        DayPickerView.DayPickedListener,
        AgendaProvider {

    /**
     * Created by initPager and kept across view recreation; updateViews and narrowResults treat a
     * non-null adapter as "the pager already exists".
     */
    private var pagerAdapter: AgendaViewPagerAdapter? = null
    /**
     * For each day position, the number of disabled days up to and including it. Filled only by
     * onCalendarInfoLoaded, so initPager and onDayPicked must not run before a calendar has been
     * applied.
     */
    private lateinit var pagerOffset: IntArray
    /**
     * Restored from saved state in onCreate, otherwise taken from navDoc.searchTerm by
     * restoreSearchTextEventually.
     */
    override var searchText: String? = null
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null
    private var filtersMenuItem: MenuItem? = null
    private var screenOrientation: Int = 0
    /**
     * Set to the current time on each narrowResults call and exposed to the day pages as
     * lastNarrowingTimestamp.
     */
    var dayLastNarrowingTimestamp: Long = 0
    /**
     * Cached count of selected options across all categories; recomputed each time
     * filterCategories is replaced and read by the chip and the filters menu icon.
     */
    private var numberOfSelectedFilters: Int = 0

    /**
     * Null until a load finishes or saved state restores it; selectedDay is a day position, kept
     * in sync by the pager listener and onDayPicked.
     */
    var calendarInfo: CalendarInfo? = null
    /**
     * Null means not loaded yet; loadDaysIfReady may hold the day pages back while it is null.
     */
    var filterCategories: ArrayList<FilterCategory>? = null
    // Set once the filters data source fails to load, so the days stop waiting for the filters
    private var filtersLoadFailed = false
    /**
     * Page index to day position, listing enabled days only, so its size is the number of pages.
     */
    var dayCalendarIndices = arrayListOf<Int>()

    // Offline when the current status is one of the connection errors
    private var isInOfflineMode: Boolean = run {
        // Connection states that count as offline.
        val offlineErrors = listOf(
            ConnectionState.Disconnected,
            ConnectionState.ServerUnreachable
        )
        // The network state monitor is passed in a one-element array; the result is read as a
        // StateFlow and its current value compared with the list. A null result or null value
        // counts as online.
        val args = arrayOfNulls<Any>(1)
        args[0] = DatadogUserInfoProvider.networkStateMonitor
        offlineErrors.contains(
            (ClassResolver.dispatch(args, -1312976106, 1312976108, System.identityHashCode(args[0])) as StateFlow<*>?)?.value
        )
    }

    /**
     * A single listener instance, so updateFilterChip can set it again on every refresh.
     */
    private val chipClickListener = View.OnClickListener {
        showFiltersFragment()
    }

    /**
     * A restored offline flag overrides the computed one, so the mode stays the same across
     * recreation; a restored calendar lets updateViews skip a reload.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(savedInstanceState) {
            if (this != null) {
                isInOfflineMode = savedInstanceState?.getBoolean(IS_IN_OFFLINE_MODE, false) ?: false
                searchText = savedInstanceState?.getString("search_query")
                calendarInfo = savedInstanceState?.getSerializable("calendar_info") as CalendarInfo?
            }
        }
    }

    // ---- views (AgendaNavFragment.2) ----

    fun showAgendaUpdatedBanner() {
        // Shows the banner at most once per stored value: the data is read, cleared, then
        // rendered.
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext().applicationContext)
        // key of the stored banner data
        val minVolume = AudioTrack.getMinVolume()
        val keyParts = arrayOfNulls<Any>(1)
        // decodeString reads only its first argument, so the length and key byte computed here do
        // not change the key; the clearing call below builds the key the same way.
        decodeString(
            charArrayOf(),
            28 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
            ((ViewConfiguration.getTapTimeout() shr 16) + 55).toByte(),
            keyParts
        )
        // Null when nothing is stored, in which case no banner is shown.
        val agendaUpdatedBannerData = sharedPrefs.getString(
            (keyParts[0] as String).intern(), null
        )

        // Nothing happens when the view holder has no banner view.
        navView?.views?.newContentBanner?.let { agendaUpdatedBannerComposeView ->

            if (agendaUpdatedBannerData != null) {
                // clear the shared pref data right after we check it
                val clearKeyParts = arrayOfNulls<Any>(1)
                decodeString(
                    charArrayOf(),
                    28 - (KeyEvent.getMaxKeyCode() shr 16),
                    (View.MeasureSpec.getSize(0) + 55).toByte(),
                    clearKeyParts
                )
                // Storing null under the key removes the entry, so the banner is not shown again
                // on the next call.
                sharedPrefs.edit().putString(
                    (clearKeyParts[0] as String).intern(), null
                ).apply()

                // Disposes the composition when the view tree's lifecycle is destroyed, so the
                // banner does not outlive the fragment's view.
                agendaUpdatedBannerComposeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

                agendaUpdatedBannerComposeView.setContent {
                    AgendaUpdatedBannerContent(agendaUpdatedBannerData)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // navDoc must already be set here; the view holder is built with it unchecked.
        val view = inflateFragmentView(inflater, container, R.layout.fragment_agenda_nav)

        navView = AgendaNavViewHolder(
            this,
            navDoc!!,
            view
        )

        // The filter subscription is set up before updateViews so results coming back from the
        // filters screen are observed on this view.
        subscribeToFilters()

        updateViews()

        toolbar?.also(Themer::tintNavigationIcon)

        // Returns the holder's root view rather than the inflated one.
        return navView?.getRootView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The title is only set when a nav doc exists.
        if (navDoc != null) {
            setTitle(trHelper.translate(navDoc!!.title))
        }
    }

    // ---- filters and pager (AgendaNavFragment.3) ----

    override fun getSimpleDayInfo(position: Int): String {
        // Gives "dayOfWeek date" for a day position, or an empty string when there is no calendar
        // or the position is negative; position must be below the number of days.
        return calendarInfo?.days?.takeIf { position >= 0 }?.get(position)?.let { "${it.dayOfWeek} ${it.date}" } ?: ""
    }

    @Suppress("unchecked_cast") // LiveData SavedStateHandle is not typed
    private fun subscribeToFilters() {
        // Offline mode never subscribes, so filter changes cannot reach it.
        if (isInOfflineMode) return
        // Filters arrive through the saved state of the current back stack entry under
        // FILTER_CATEGORY_KEY. Observing with viewLifecycleOwner stops delivery once the view is
        // destroyed. Offline mode never subscribes.
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.getLiveData<ArrayList<FilterCategory>?>(
            FILTER_CATEGORY_KEY
        )?.observe(
            viewLifecycleOwner,
            Observer {
                // The count is recomputed first so the chip and icon show the new number;
                // updateViews(true) then forces a calendar reload flagged as filter-driven.
                filterCategories = it
                numberOfSelectedFilters = getNumberOfSelectedFilters()
                narrowResults()
                updateViews(true)
            }
        )
    }

    /**
     * Three paths: an existing pager with everything loaded is just re-attached; otherwise the
     * calendar is fetched when missing or when filters changed, else reapplied from memory, and
     * the filters are fetched only when still unknown.
     */
    private fun updateViews(onFiltersChanged: Boolean = false) {
        // An existing pager is reused unless filters are still missing online or the filters changed
        if (calendarInfo != null && (filterCategories != null || isInOfflineMode) && pagerAdapter != null && !onFiltersChanged) {
            // Reapplies the in-memory calendar to the new views, then re-attaches the existing
            // adapter to the new pager.
            onCalendarInfoLoaded(
                loadedFromDs = false,
                force = false,
                fromFilters = false
            )
            initPager()
        } else {
            if (calendarInfo == null || onFiltersChanged) {
                // A filter change forces a network load that skips the cache and keeps the
                // picker's current highlight.
                loadCalendarFromDs(force = onFiltersChanged, fromFilters = onFiltersChanged)
            } else {
                onCalendarInfoLoaded(
                    loadedFromDs = false,
                    force = false,
                    fromFilters = onFiltersChanged
                )
            }
            if (filterCategories == null) {
                // A null callback means nothing extra runs after the filters arrive.
                loadFiltersFromDs(null)
            } else {
                onFiltersLoaded(loadedFromDs = false, callback = null)
            }
        }
        // Runs on every path, so a search term from the nav doc fills an empty searchText.
        restoreSearchTextEventually()

        // Pull to refresh runs the same forced reload as an app reload notification.
        navView?.views?.swipeRefreshLayout?.setOnRefreshListener { onReloadTriggered() }
        updateFilterChip()
    }

    private fun getNumberOfSelectedFilters(): Int {
        // Flattens the options of all categories; with no categories the result is 0.
        val allOptions = filterCategories?.fold<FilterCategory, ArrayList<FilterCategory.FilterOption>>(
            arrayListOf(),
            { acc, category -> acc.also { it.addAll(category.options) } }
        )
        return allOptions?.filter { it.isSelected }?.size ?: 0
    }

    override fun onStart() {
        super.onStart()
        // The view is tagged again on each start.
        requireView().tag = WITH_PAGER_TAG
        screenOrientation = resources.configuration.orientation
    }

    private fun restoreSearchTextEventually() {
        // The nav doc's term is only used when there is no text to keep.
        if (searchText.isNullOrEmpty()) searchText = navDoc!!.searchTerm
    }

    private fun initPager(force: Boolean = false) {
        // An existing adapter is reused unless forced; a forced rebuild gives the pager fresh day
        // pages after a reload.
        if (pagerAdapter == null || force) {
            pagerAdapter = AgendaViewPagerAdapter(childFragmentManager, this, isInOfflineMode)
        }

        // Reference current pager, set adapter and set to selected item on start
        (navView?.views?.sessionsPager)?.adapter = pagerAdapter
        (navView?.views?.sessionsPager)?.currentItem = calendarInfo!!.selectedDay - pagerOffset[calendarInfo!!.selectedDay]
        // Each page change moves the picker highlight and calendarInfo.selectedDay to the day
        // behind that page.
        navView?.views?.sessionsPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Move the day picker highlight to the day shown on the selected page
                navView?.views?.dayPicker?.let { dayPicker ->
                    val dayIndex = dayCalendarIndices[position]
                    // The old position is redrawn before and the new one after the change, so both
                    // items update.
                    dayPicker.adapter?.notifyItemChanged(dayPicker.selectedPosition)
                    dayPicker.selectedPosition = dayIndex
                    dayPicker.adapter?.notifyItemChanged(dayPicker.selectedPosition)
                    dayPicker.scrollToSelected()
                }
                // selectedDay holds a day position, not a page index, which is what initPager and
                // the saved state expect.
                calendarInfo!!.selectedDay = dayCalendarIndices[position]
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The pager does not restore its own page; the page always comes from
        // calendarInfo.selectedDay.
        navView?.views?.sessionsPager?.isSaveEnabled = false
    }

    // ---- calendar (AgendaNavFragment.4 and .5) ----

    private fun loadCalendarFromDs(force: Boolean = false, fromFilters: Boolean) {
        // Without a nav doc nothing loads and the spinner is left as is.
        val navDoc = navDoc ?: return
        // The block suspends while the view lifecycle is below STARTED; the job is kept in
        // sourceLoaderJob.
        sourceLoaderJob = viewLifecycleOwner.lifecycle.coroutineScope.launchWhenStarted {
            if (isInOfflineMode) {
                // Offline: read the calendar from the event's stored agenda
                runCatching {
                    // If the event is not initialized the calendar stays as it was and the days
                    // are not loaded.
                    val event = DatadogUserInfoProvider.deserializer
                        .takeIf { it.isEventInitialized }
                        ?.event ?: return@launchWhenStarted
                    // The stored "agendaCalendar" entry is converted into CalendarInfo;
                    // runCatching swallows conversion failures, leaving the old calendar in place.
                    calendarInfo = ObjectMapperFactory.getMapper().convertValue(
                        event.offlineAgenda.getOrDefault("agendaCalendar", ""),
                        object : TypeReference<CalendarInfo>() {},
                    )
                    onCalendarInfoLoaded(loadedFromDs = true, force = force, fromFilters = fromFilters)
                }
                return@launchWhenStarted
            }
            // Try to load data from DataSource
            val loader = SourceLoader.forDataSource(navDoc.calendarDs, navDoc.id)
            // A forced reload skips the cache. Once the load ends, with or without a calendar, the
            // refresh spinner stops; a failed load shows the network error.
            loader.load<CalendarInfo>(isHome = isHome, cache = !force)
                .onCompletion { navView?.views?.swipeRefreshLayout?.isRefreshing = false }
                .catch {
                    // Only shown when the agenda layout exists; calendarInfo keeps its previous
                    // value.
                    navView?.views?.agendaLayout?.let {
                        Snackbar.make(it, trHelper.translate("general.network_error"), Snackbar.LENGTH_SHORT).show()
                    }
                }
                .collect { info ->
                    if (info == null) return@collect
                    // Every non-null emission is applied, so a flow that emits cached then fresh
                    // data renders twice.
                    calendarInfo = info
                    onCalendarInfoLoaded(loadedFromDs = true, force = force, fromFilters = fromFilters)
                }
        }
    }

    /**
     * Applies calendarInfo to the views and rebuilds the page mapping; calendarInfo must be
     * non-null. Only loads coming from a data source go on to load the days.
     */
    fun onCalendarInfoLoaded(loadedFromDs: Boolean, force: Boolean, fromFilters: Boolean) {
        navView?.views?.swipeRefreshLayout?.isRefreshing = false
        // Example: days [on, off, on, off, on] give dayCalendarIndices [0, 2, 4] and pagerOffset
        // [0, 1, 1, 2, 2]; day 4 maps to page 4 - 2 = 2 and page 2 back to day 4.
        pagerOffset = IntArray(calendarInfo!!.days.size)
        dayCalendarIndices = ArrayList()
        var dayCalendarOffset = 0
        for (dayIndex in calendarInfo!!.days.indices) {
            if (calendarInfo!!.days[dayIndex].isEnabled) {
                dayCalendarIndices.add(dayIndex)
            } else {
                dayCalendarOffset++
            }
            pagerOffset[dayIndex] = dayCalendarOffset
        }

        // No enabled day: hide the day picker and show the empty state instead
        if (dayCalendarOffset == calendarInfo!!.days.size) {
            // All days disabled (including an empty day list) hides picker and pager, shows the
            // empty state, and returns before the days are loaded.
            navView?.views?.dayPicker?.visibility = View.GONE
            navView?.views?.sessionsPager?.visibility = View.GONE
            navView?.let {
                val data = emptyStateData
                if (data?.icon != null) {
                    var iconUrl = data.icon
                    try {
                        // A relative icon path is prefixed with the event's node URL; values
                        // containing "://" or starting with "/" are kept. Any failure here, such
                        // as an empty icon string or an uninitialized event, is reported and the
                        // method returns without loading the image or the label.
                        if (!iconUrl!!.contains("://") && iconUrl[0] != '/') {
                            iconUrl = DatadogUserInfoProvider.deserializer.event.nodeUrl + "/" + data.icon
                        }
                    } catch (e: Exception) {
                        ErrorReporter.report(e)
                        return
                    }
                    it.views?.noDataImage?.visibility = View.VISIBLE
                    ImageLoader.load(iconUrl!!, it.views?.noDataImage!!)
                } else {
                    it.views?.noDataImage?.visibility = View.GONE
                }

                // The label is a translation key.
                if (!data?.label.isNullOrEmpty()) {
                    it.views?.noDataDescription?.visibility = View.VISIBLE
                    it.views?.noDataDescription?.text = trHelper.translate(data!!.label)
                } else {
                    it.views?.noDataDescription?.visibility = View.GONE
                }
            }
            return
        }

        // Undoes an earlier empty state once enabled days exist.
        navView?.let {
            it.views?.sessionsPager?.visibility = View.VISIBLE
            it.views?.noDataImage?.visibility = View.GONE
            it.views?.noDataDescription?.visibility = View.GONE
        }

        // With a single day the picker is hidden and gets no days or listener.
        if (calendarInfo!!.days.size == 1) {
            navView?.views?.dayPicker?.visibility = View.GONE
        } else {
            navView?.views?.dayPicker?.visibility = View.VISIBLE

            navView?.views?.dayPicker?.setDays(calendarInfo!!.days)
            navView?.views?.dayPicker?.setListener(this)
        }
        navView?.let {
            val dayPicker = it.views?.dayPicker
            // A filter-driven reload keeps the picker where it is; otherwise the highlight moves
            // to selectedDay after the picker has been laid out.
            if (dayPicker != null && !fromFilters) {
                dayPicker.post {
                    navView?.views?.dayPicker?.let { picker ->
                        val selectedDay: Int = calendarInfo!!.selectedDay
                        picker.adapter?.notifyItemChanged(picker.selectedPosition)
                        picker.selectedPosition = selectedDay
                        picker.adapter?.notifyItemChanged(picker.selectedPosition)
                        picker.scrollToSelected()
                    }
                }
            }
        }

        // A calendar reapplied from memory only refreshes the views; the pages are already loaded.
        if (loadedFromDs) {
            loadDaysIfReady(force)
        }
    }

    /**
     * Starts or refreshes the day pages once the calendar has days and the filters are loaded,
     * failed or not needed.
     */
    private fun loadDaysIfReady(force: Boolean) {
        // A forced reload rebuilds the adapter without waiting for filters.
        if (force) {
            initPager(true)
            return
        }
        if (calendarInfo == null || calendarInfo!!.days == null ||
            calendarInfo!!.days.isEmpty()) {
            return
        }

        // While online, wait for the filter categories when a filters data source is enabled,
        // unless their load failed
        if (filterCategories == null && !filtersLoadFailed) {
            // An enabled filters source while online makes the days wait for loadFiltersFromDs,
            // which calls back here on success and on failure.
            val filterCategoriesDs = (navDoc as AgendaNavDoc).filtersDs
            if (filterCategoriesDs != null && filterCategoriesDs.isEnabled && !isInOfflineMode) {
                return
            }
        }

        // An existing adapter is told the nav data is ready; otherwise the pager is created.
        if (pagerAdapter != null) {
            pagerAdapter!!.onNavReady()
        } else {
            initPager()
        }
    }

    // ---- filters, search and the chip (AgendaNavFragment.6 and .7) ----

    private fun loadFiltersFromDs(callback: FiltersLoadedCallback?) {
        // Without a filters source nothing loads and any callback is never run.
        val filtersDs = navDoc?.filtersDs ?: return
        // Unlike the calendar load, this starts right away, not only once the view is started.
        viewLifecycleOwner.lifecycle.coroutineScope.launch {
            // Enum, JavaScript and HTTP sources are resolved by the loader into a single flow
            val sourceFlow = SourceLoader.forDataSource(filtersDs, navDoc!!.id).load<List<FilterCategory>>(isHome = isHome)

            // Only the first emission is used; later emissions are ignored, and a flow that
            // completes without emitting gives null. A failed load shows the network error and
            // lets the days load without the filters.
            val filtersList = sourceFlow.catch {
                // The flag is set before loadDaysIfReady so the days stop waiting for filters.
                filtersLoadFailed = true
                navView?.views?.agendaLayout?.let {
                    Snackbar.make(it, trHelper.translate("general.network_error"), Snackbar.LENGTH_SHORT).show()
                }
                loadDaysIfReady(false)
            }.firstOrNull()

            // On failure or an empty flow, filterCategories stays as it was and the callback is
            // not run.
            filtersList?.let {
                // Copied into an ArrayList, the serializable type that showFiltersFragment puts
                // into the bundle.
                filterCategories = ArrayList(it)
                numberOfSelectedFilters = getNumberOfSelectedFilters()
                onFiltersLoaded(loadedFromDs = true, callback)
                // Needed because the menu may have been built before the filters arrived.
                updateFiltersMenuIconStatus()
            }
        }
    }

    /**
     * Only data-source loads push the days; the callback runs either way.
     */
    private fun onFiltersLoaded(loadedFromDs: Boolean, callback: FiltersLoadedCallback?) {
        if (loadedFromDs) {
            loadDaysIfReady(false)
        }

        callback?.onFiltersLoaded()
    }

    private fun narrowResults() {
        // Nothing to notify before the pager exists.
        if (pagerAdapter == null) return

        // Stamped before the broadcast so receivers reading lastNarrowingTimestamp see the new
        // time.
        dayLastNarrowingTimestamp = System.currentTimeMillis()

        // Notify
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent(AGENDA_QUERY_UPDATE))
    }

    /**
     * Shows the chip with a translated count when any option is selected, otherwise hides it.
     */
    private fun updateFilterChip() {
        val chip = navView?.views?.appliedFiltersChip ?: return
        val selectedFilters = numberOfSelectedFilters

        if (selectedFilters > 0) {
            with(chip) {
                visibility = View.VISIBLE
                setOnClickListener(chipClickListener)
            }

            // A count of 1 uses the singular key, any other count the plural key; both get the
            // count as an argument.
            chip.text = when (numberOfSelectedFilters) {
                1 -> trHelper.translate(SINGLE_SELECTED_FILTER, selectedFilters)
                else -> trHelper.translate(MULTIPLE_SELECTED_FILTER, selectedFilters)
            }
        } else {
            chip.visibility = View.GONE
        }
    }

    fun isFilterChipVisible(): Boolean {
        val chip = navView?.views?.appliedFiltersChip ?: return false
        return chip.visibility == View.VISIBLE
    }

    /**
     * Does nothing until setNavMenu has found the item; setNavMenu calls this again.
     */
    private fun updateFiltersMenuIconStatus() {
        val item = filtersMenuItem ?: return
        if (numberOfSelectedFilters > 0) {
            item.setIcon(R.drawable.ic_filter_selected)
        } else {
            item.setIcon(R.drawable.ic_filter_unselected)
        }
    }

    /**
     * The tint is applied again when the item is shown.
     */
    fun showFilterMenuItem() {
        filtersMenuItem?.let {
            it.isVisible = true
            Themer.tintMenuItemIcon(it, ContrastModeColor.Primary)
        }
    }

    fun hideFilterMenuItem() {
        filtersMenuItem?.let {
            it.isVisible = false
        }
    }

    /**
     * True only for an enabled filters source while online.
     */
    private fun isFilterable(): Boolean {
        val filtersDs = navDoc?.filtersDs ?: return false
        return filtersDs.isEnabled && !isInOfflineMode
    }

    /**
     * Called when the menu is built; the filters item is hidden when filtering is not possible,
     * and search is hidden offline.
     */
    override fun setNavMenu() {
        inflateMenu(R.menu.list_nav_options)?.let { menu ->
            filtersMenuItem = menu.findItem(R.id.menu_filtering_trigger)
            if (isFilterable()) {
                filtersMenuItem!!.setOnMenuItemClickListener { _ ->
                    if (filterCategories == null) {
                        // On the first click the filters load, then the callback opens the screen;
                        // if the load fails the screen does not open.
                        loadFiltersFromDs(FiltersLoadedCallback { showFiltersFragment() })
                    } else {
                        showFiltersFragment()
                    }
                    // Returning false does not consume the click.
                    false
                }
                updateFiltersMenuIconStatus()
                Themer.tintMenuItemIcon(filtersMenuItem!!, ContrastModeColor.Primary)
            } else {
                filtersMenuItem!!.isVisible = false
            }

            searchItem = menu.findItem(R.id.menu_search)

            searchItem?.let { item ->
                item.isVisible = !isInOfflineMode
                item.title = trHelper.translate("general.search")
                // Requires searchItem to be set first, since initSearchView reads its action view.
                initSearchView()
            }
        }
    }

    /**
     * Collapses and empties the search field and re-notifies the day pages; does nothing before
     * the menu exists.
     */
    private fun resetSearch() {
        if (searchItem != null && searchView != null) {
            searchItem?.collapseActionView()
            searchView?.setQuery("", false)
            searchView?.isIconified = true
            narrowResults()
        }
    }

    /**
     * The search item's action view must be a SearchView. A non-empty searchText from an earlier
     * session is put back into the field.
     */
    fun initSearchView() {
        // An action view of another type leaves searchView null and skips all setup below.
        searchView = searchItem?.actionView as? SearchView
        searchView?.let { view ->
            Themer.tintSearchView(view, ContrastModeColor.Primary)

            // Keeps the full-screen extract editor from covering the agenda in landscape.
            view.imeOptions = view.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

            // The filters item is hidden while search is open and shown again on close if
            // filtering is possible.
            view.setOnSearchClickListener { hideFilterMenuItem() }

            view.setOnCloseListener {
                if (isFilterable()) {
                    showFilterMenuItem()
                }
                // Returning false lets the SearchView close as usual.
                false
            }

            view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                // A submitted query is stored and broadcast; clearing focus hides the keyboard,
                // and returning true consumes the submit.
                override fun onQueryTextSubmit(query: String): Boolean {
                    searchText = query

                    narrowResults()

                    searchView!!.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Ignore initial query; only react when a previous search was cleared.
                    if (newText.isEmpty() && searchText != null && searchText!!.isNotEmpty()) {
                        // Example: searchText "keynote" and the field cleared to "" store "" and
                        // narrow the pages 20 ms later; typing non-empty text changes nothing
                        // until submit.
                        searchText = newText

                        // Narrow search with delay.
                        Handler(Looper.getMainLooper()).postDelayed({ narrowResults() }, 20)
                    }

                    // Returning false lets the SearchView handle the change as usual.
                    return false
                }
            })

            // A kept search term is put back into an expanded field without submitting it.
            if (!TextUtils.isEmpty(searchText)) {
                view.setQuery(searchText, false)
                view.isIconified = false
                view.clearFocus()
                trackSearchEvent()
            }
        }
    }

    /**
     * Opens the filters screen with the current categories (possibly null) and the list id;
     * subscribeToFilters observes the same FILTER_CATEGORY_KEY.
     */
    private fun showFiltersFragment() {
        val bundle = Bundle()
        bundle.putSerializable(FILTER_CATEGORY_KEY, filterCategories)
        bundle.putString("FiltersListId", (navDoc as AgendaNavDoc).listId)
        NavHostFragment.findNavController(this).navigate(
            R.id.to_fragment_agenda_filter, bundle,
            null
        )
    }

    /**
     * Runs only once categories are loaded. The selected options of all categories are mapped to
     * (label, value) pairs for JSON. JSON errors are logged, not rethrown.
     */
    private fun trackSearchEvent() {
        // Skipped until categories are loaded; selected options become (label, value) pairs
        // written as pretty-printed JSON.
        if (filterCategories != null && navDoc != null) {
            val writer: ObjectWriter = ObjectMapper().writer().withDefaultPrettyPrinter()
            try {
                val selectedFilterList = filterCategories!!.flatMap { it.options }.filter { it.isSelected }
                val appliedFilters = selectedFilterList.map { Pair(it.label, it.value) }
                writer.writeValueAsString(appliedFilters)
            } catch (e: JsonProcessingException) {
                ErrorReporter.report(e)
            }
        }
    }

    // ---- state, reloads and the AgendaProvider side (AgendaNavFragment.8) ----

    override fun onSaveInstanceState(outState: Bundle) {
        // The search text is only saved when non-empty; the offline flag and the calendar,
        // possibly null, are always saved.
        super.onSaveInstanceState(outState)
        if (!TextUtils.isEmpty(searchText)) {
            outState.putString("search_query", searchText)
        }
        outState.putBoolean(IS_IN_OFFLINE_MODE, isInOfflineMode)
        outState.putSerializable("calendar_info", calendarInfo)
    }

    /**
     * Document changes and notify events both run a full reload; notification data goes to
     * onNotificationData.
     */
    override fun getAppReloadReceiver(): BaseAppReloadReceiver {
        return object : BaseAppReloadReceiver() {

            override fun onDocumentChanged(changedDoc: HashMap<String, Any>) {
                onReloadTriggered()
            }

            override fun onNotify() {
                onReloadTriggered()
            }

            /**
             * Forwards every notification to the fragment.
             */
            override fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
                this@AgendaNavFragment.onNotificationData(notificationType, notificationData)
            }

            /**
             * Defers entirely to the base receiver.
             */
            override fun onReceive(context: Context?, receivedIntent: Intent?) {
                super.onReceive(context, receivedIntent)
            }
        }
    }

    /**
     * Maps the two known notification types to local broadcasts carrying the data under "data";
     * other types are ignored.
     */
    private fun onNotificationData(notificationType: String, notificationData: HashMap<String, Any>) {
        when (notificationType) {
            RELOAD_ON_UPDATE -> {
                val intent = Intent(AGENDA_DAY_UPDATE)
                intent.putExtra("data", notificationData)
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            }
            RELOAD_ON_RELOAD_SLOT -> {
                val intent = Intent(AGENDA_SLOT_RELOAD)
                intent.putExtra("data", notificationData)
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
            }
        }
    }

    /**
     * Offline there is nothing to reload. The calendar reload skips the cache, the filters are
     * fetched again, and the spinner is shown until the calendar flow completes.
     */
    override fun onReloadTriggered() {
        if (isInOfflineMode) {
            return
        }
        loadCalendarFromDs(force = true, fromFilters = false)
        loadFiltersFromDs(null)
        navView?.views?.swipeRefreshLayout?.isRefreshing = true
    }

    override val agendaNavDoc: AgendaNavDoc?
        get() = navDoc

    override val emptyStateData: AgendaNavDoc.EmptyStateData?
        get() = navDoc?.emptyStateData

    /**
     * Counts enabled days only, which is the number of pages.
     */
    override val numberOfDays: Int
        get() = dayCalendarIndices.size

    override val calendarIndices: ArrayList<Int>?
        get() = dayCalendarIndices

    override val lastNarrowingTimestamp: Long
        get() = dayLastNarrowingTimestamp

    override fun getFirstPage(position: Int): Map<String, Any> {
        // Pagination info of a day position, or an empty map for a missing calendar or a negative
        // or out-of-range position.
        return calendarInfo?.takeIf { position >= 0 }?.days?.getOrNull(position)?.paginationInfo ?: emptyMap()
    }

    /**
     * Null when no option is selected.
     */
    override val filters: List<Map<String, Any?>>?
        get() = getSelectedFilterOptionsForNavDoc()

    /**
     * One entry for each category with selected options: its field and the selected values.
     */
    private fun getSelectedFilterOptionsForNavDoc(): List<Map<String, Any>>? {
        // Stays null rather than empty when nothing is selected. Example: a category with field
        // "track" and selected values "a" and "b" gives one entry with field "track" and value
        // ["a", "b"].
        var list: MutableList<Map<String, Any>>? = null
        for (category in filterCategories.orEmpty()) {
            val values = category.options.orEmpty().filter { it != null && it.isSelected }.map { it.value }
            if (values.isNotEmpty()) {
                if (list == null) {
                    list = ArrayList()
                }
                list.add(mapOf("field" to category.field, "value" to values))
            }
        }
        return list
    }

    /**
     * Example: with pagerOffset [0, 1, 1], picking day 2 shows page 1; dayNumber must be a valid
     * day position.
     */
    override fun onDayPicked(dayNumber: Int) {
        // The page index is the day position minus the offset stored for that day
        navView?.views?.sessionsPager?.setCurrentItem(dayNumber - pagerOffset[dayNumber], true)
        calendarInfo!!.selectedDay = dayNumber
    }

    /**
     * Makes the fragment build its options menu, which setNavMenu fills.
     */
    override fun providesOptionsMenu(): Boolean {
        return true
    }

    /** Loaded filters reach their caller through this. */
    fun interface FiltersLoadedCallback {
        /**
         * Runs after loadFiltersFromDs has stored the categories and handled the days.
         */
        fun onFiltersLoaded()
    }

    companion object {
        /**
         * Actions of the local broadcasts sent to the day pages.
         */
        const val AGENDA_DAY_UPDATE = "rowsUpdated"
        const val AGENDA_QUERY_UPDATE = "queryUpdated"
        const val AGENDA_SLOT_RELOAD = "slotUpdated"
        /**
         * Bundle key of the saved offline flag.
         */
        const val IS_IN_OFFLINE_MODE = "offline"
        const val KEY_FILTERS = "filters"
        const val KEY_PAGINATION = "page"
        const val KEY_SEARCH = "search"
        /**
         * Notification types that onNotificationData turns into broadcasts.
         */
        const val RELOAD_ON_RELOAD_SLOT = "agenda:reload-slot"
        const val RELOAD_ON_UPDATE = "rows:update"
        const val WITH_PAGER_TAG = "with_pager"
        /**
         * Shared by the filters screen bundle and the saved-state key observed in
         * subscribeToFilters.
         */
        private const val FILTER_CATEGORY_KEY = "FiltersCategory"
        /**
         * Translation keys that take the selected count as an argument.
         */
        const val SINGLE_SELECTED_FILTER = "agenda_nav.filters.single_selected_filter"
        const val MULTIPLE_SELECTED_FILTER = "agenda_nav.filters.multiple_selected_filter"

        // The banner key is hidden in the first commit; no table is shipped, so nothing is decoded
        // and the given (empty) characters are handed back.
        @JvmStatic
        private fun decodeString(encoded: CharArray, length: Int, key: Byte, out: Array<Any?>) {
            // Only the encoded characters are used; length and key are not read, and out needs at
            // least one slot.
            out[0] = String(encoded)
        }
    }
}
