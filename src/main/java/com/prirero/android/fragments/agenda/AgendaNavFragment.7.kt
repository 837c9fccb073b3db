/*
 * Builds the agenda screen's options menu: a filter trigger and a search box. Filter categories
 * are loaded from the nav doc's filters data source the first time the filter item is tapped, kept
 * in filterCategories, and passed in a bundle to the filter destination through the navigation
 * controller. Search keeps its last submitted query in searchText and calls narrowResults on
 * submit, and again when that query is cleared. Opening the search box hides the filter item and
 * closing it shows the item again if filtering is allowed. setNavMenu has to run first, because
 * the other menu methods rely on the menu items it looks up.
 */
package com.prirero.android.fragments.agenda

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectWriter
import com.prirero.android.R
import com.prirero.android.fragments.NavFragment
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.AgendaNavDoc

import java.util.ArrayList

import common.AgendaFilters
import common.AgendaView
import common.AppInstance
import common.ErrorLogger
import common.KeyboardUtils
import common.MenuItemHelper

class AgendaNavFragment : NavFragment<AgendaNavDoc, AgendaView>(),
    AgendaFilters.Listener, AgendaProvider {

    /**
     * Last submitted query. initSearchView puts it back into a freshly built SearchView when it is
     * not empty, and onQueryTextChange compares against it to notice a cleared search.
     */
    private var searchText: String? = null
    private var searchItem: MenuItem? = null
    private var searchView: SearchView? = null

    /**
     * Assigned in setNavMenu; updateFiltersMenuIconStatus dereferences it with !!, so it must not
     * run before setNavMenu.
     */
    private var filtersMenuItem: MenuItem? = null
    /**
     * Stays null until the filters data source has loaded; a null value makes the filter click
     * load the data first instead of opening the filter screen at once.
     */
    private var filterCategories: ArrayList<FilterCategory>? = null
    /**
     * Chooses the filter icon: any value above zero gives the selected icon, zero or less gives
     * the unselected one.
     */
    private var numberOfSelectedFilters: Int = 0

    /**
     * When true, isFilterable returns false, so the filter item is hidden and the search item can
     * be hidden as well.
     */
    private var isInOfflineMode: Boolean = false

    /**
     * Returns false when there is no nav view, or when the chip holder exists but its chip is null
     * or not View.VISIBLE; a holder with a visible chip gives true.
     */
    fun isFilterChipVisible(): Boolean {
        counter = (altCounter + 91) % 128
        val navView = this.navView
        var visible = false
        if (navView != null) {
            val next = altCounter + 105
            counter = next % 128
            val holder = navView.filterChipHolder
            if (holder != null) {
                counter = (altCounter + 17) % 128
                val chip = holder.chipView
                if (chip == null || chip.visibility != View.VISIBLE) {
                    return false
                }
                val current = counter
                altCounter = (current + 29) % 128
                altCounter = (current + 107) % 128
            } else if (next % 2 == 0) {
                return false
            }
            visible = true
        }
        return visible
    }

    /**
     * Loading is asynchronous: filterCategories is set only inside the data source callback, then
     * the optional callback runs, then the filter counter is refreshed. A null callback just
     * stores the categories.
     */
    private fun loadFiltersFromDs(callback: FiltersLoadedCallback?) {
        val filtersDs = (navDoc as AgendaNavDoc).filtersDs

        navDocService.loadDataSource(filtersDs) {
            filterCategories = AgendaFilters.getFiltersFromDS(filtersDs)
            if (callback != null) {
                val next = counter + 41
                altCounter = next % 128
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                callback.onFiltersLoaded()
            }
            updateFiltersCounter()
        }
    }

    private fun updateFiltersMenuIconStatus() {
        val next = counter + 95
        altCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        // For example, two selected filters give ic_filter_selected and none gives
        // ic_filter_unselected.
        if (numberOfSelectedFilters > 0) {
            filtersMenuItem!!.setIcon(R.drawable.ic_filter_selected)
        } else {
            filtersMenuItem!!.setIcon(R.drawable.ic_filter_unselected)
            altCounter = (counter + 105) % 128
        }
    }

    /**
     * Does nothing while the menu has not been inflated; otherwise shows the item and may tint it
     * with the primary colour.
     */
    fun showFilterMenuItem() {
        filtersMenuItem?.let {
            it.isVisible = true
            val next = counter + 65
            altCounter = next % 128
            if (next % 2 != 0) {
                Themer.tintMenuItem(it, ContrastModeColor.Primary)
            } else {
                Fragment()
            }
        }
    }

    fun hideFilterMenuItem() {
        val next = counter + 9
        altCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        // Null-safe, so it can be called before setNavMenu has found the item.
        filtersMenuItem?.let {
            it.isVisible = false
            counter = (altCounter + 49) % 128
        }
        counter = (altCounter + 109) % 128
    }

    /**
     * True only when all hold: navDoc exists, it has a filters data source, that source is
     * enabled, and the app is not offline. An enabled source while offline still gives false.
     */
    private fun isFilterable(): Boolean {
        if (navDoc != null) {
            counter = (altCounter + 45) % 128
            if ((navDoc as AgendaNavDoc).filtersDs != null) {
                counter = (altCounter + 49) % 128
                if ((navDoc as AgendaNavDoc).filtersDs.isEnabled && !isInOfflineMode) {
                    altCounter = (counter + 11) % 128
                    return true
                }
            }
        }
        altCounter = (counter + 39) % 128
        altCounter = (counter + 11) % 128
        return false
    }

    override fun setNavMenu() {
        // When inflateMenu returns null, nothing here runs and both menu item fields stay null.
        inflateMenu(R.menu.list_nav_options)?.let { menu ->
            counter = (altCounter + 3) % 128
            filtersMenuItem = menu.findItem(R.id.menu_filtering_trigger)
            if (isFilterable()) {
                // The listener returns false, so the click is not consumed here. On the first tap
                // the categories load and the filter screen opens from the callback; later taps
                // open it directly.
                filtersMenuItem!!.setOnMenuItemClickListener { _ ->
                    altCounter = (counter + 121) % 128
                    val next: Int
                    if (filterCategories == null) {
                        loadFiltersFromDs(FiltersLoadedCallback {
                            val loaded = altCounter + 103
                            counter = loaded % 128
                            openFiltersFragment(this)
                            if (loaded % 2 != 0) {
                                throw NullPointerException()
                            }
                            val after = altCounter + 37
                            counter = after % 128
                            if (after % 2 != 0) {
                                throw NullPointerException()
                            }
                        })
                        next = altCounter + 31
                    } else {
                        showFiltersFragment()
                        next = altCounter + 39
                    }
                    counter = next % 128
                    val after = altCounter + 33
                    counter = after % 128
                    if (after % 2 != 0) {
                        throw ArithmeticException()
                    }
                    false
                }
                updateFiltersMenuIconStatus()
                Themer.tintMenuItem(filtersMenuItem, ContrastModeColor.Primary)
            } else {
                filtersMenuItem!!.isVisible = false
            }

            // Search title and visibility are set here, then the action view is wired up, so
            // initSearchView always sees searchItem assigned.
            searchItem = menu.findItem(R.id.menu_search)

            searchItem?.let { MenuItem ->
                val next = altCounter + 35
                counter = next % 128
                if (next % 2 != 0) {
                    MenuItem.isVisible = false
                } else {
                    MenuItem.isVisible = !isInOfflineMode
                }
                counter = (altCounter + 121) % 128
                MenuItem.title = getTrHelper().translate("general.search")
                initSearchView()
            }
        }
    }

    private fun openFiltersFragment(fragment: AgendaNavFragment) {
        altCounter = (counter + 93) % 128
        fragment.showFiltersFragment()
        val next = counter + 117
        altCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Acts only when both the item and its view exist: it collapses the item, clears the query
     * without submitting it, iconifies the box and narrows the results again for the empty search.
     */
    private fun resetSearch() {
        if (searchItem != null && searchView != null) {
            searchItem?.collapseActionView()
            searchView?.setQuery("", false)
            searchView?.setIconified(true)
            narrowResults()
        }
    }

    fun initSearchView() {

        // The action view must be a SearchView; the !! and the cast throw if the item has no view
        // or a view of another type.
        val view = MenuItemHelper.getActionView(searchItem)
        searchView = view!! as SearchView
        searchView?.let { SearchView ->
            Themer.tintSearchView(SearchView, ContrastModeColor.Primary)

            SearchView.inputType = 131248
            val existingImeOptions = SearchView.scheduleImpl.imeOptions
            // The OR keeps whatever IME options were already set and adds the flag that stops the
            // full-screen extracted editor.
            SearchView.imeOptions = existingImeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

            SearchView.setOnSearchClickListener { View ->
                counter = (altCounter + 105) % 128
                hideFilterMenuItemFor(this, View)
                altCounter = (counter + 51) % 128
            }

            SearchView.setOnCloseListener {
                counter = (altCounter + 89) % 128
                val closed = onSearchClose(this)
                altCounter = (counter + 79) % 128
                closed
            }

            SearchView.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener {

                // Returning true marks the submit as handled here. The keyboard is hidden first,
                // the query is stored, and only then are the results narrowed, so narrowResults
                // sees the new text.
                override fun onQueryTextSubmit(query: String): Boolean {
                    KeyboardUtils.hideKeyboard(activity)
                    searchText = query

                    narrowResults()

                    searchView!!.clearFocus()
                    return true
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Ignore initial query; only react when a previous search was cleared.
                    if (newText.isEmpty() && searchText != null && searchText!!.isNotEmpty()) {
                        // Example: searchText "abc" and the user clears the box, so searchText
                        // becomes "" and narrowResults runs about 20 ms later on the main looper.
                        searchText = newText

                        // Narrow search with delay.
                        Handler(Looper.getMainLooper()).postDelayed(Runnable { narrowResults() }, 20)
                    }

                    // Returns false so the SearchView keeps its default handling of text changes.
                    return false
                }
            })

            // Restores an earlier search: it fills in the query without submitting, expands the
            // box, then removes focus so the keyboard does not open, and records the search.
            if (!TextUtils.isEmpty(searchText)) {
                counter = (altCounter + 103) % 128
                SearchView.setQuery(searchText, false)
                SearchView.setIconified(false)
                SearchView.clearFocus()
                trackSearchEvent()
                counter = (altCounter + 115) % 128
            }
        }
        KeyboardUtils.hideKeyboard(activity)
        val next = altCounter + 111
        counter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Relies on filterCategories being loaded; the click path in setNavMenu loads it before
     * calling here. The ArrayList goes into the bundle as a Serializable under "FiltersCategory",
     * together with the list id.
     */
    private fun showFiltersFragment() {
        val bundle = Bundle()
        bundle.putSerializable("FiltersCategory", filterCategories)
        bundle.putString("FiltersListId", (navDoc as AgendaNavDoc).listId)
        NavHostFragment.findNavController(this).navigate(
            R.id.to_fragment_agenda_filter, bundle,
            null
        )
        val next = counter + 33
        altCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Skipped when categories or navDoc are missing. Otherwise it gathers the options of every
     * category, keeps the selected ones, and turns them into label/value pairs that are written as
     * pretty-printed JSON.
     */
    private fun trackSearchEvent() {
        if (filterCategories != null && navDoc != null) {
            val writer: ObjectWriter = ObjectMapper().writer().withDefaultPrettyPrinter()
            try {
                val requiredList = ArrayList<FilterCategory.FilterOption>()
                for (obj in filterCategories!!) {
                    requiredList.addAll(obj.options)
                }
                val selectedFilterList: MutableList<FilterCategory.FilterOption> = ArrayList()
                for (option in requiredList) {
                    val next = altCounter + 69
                    counter = next % 128
                    if (next % 2 != 0) {
                        option.isSelected
                        throw NullPointerException()
                    }
                    if (option.isSelected) {
                        altCounter = (counter + 89) % 128
                        selectedFilterList.add(option)
                        altCounter = (counter + 97) % 128
                    }
                }

                val appliedFilters = selectedFilterList.map { Pair(it.label, it.value) }
                writer.writeValueAsString(appliedFilters)
                val after = counter + 51
                altCounter = after % 128
                if (after % 2 == 0) {
                    throw ArithmeticException()
                }
            } catch (e: JsonProcessingException) {
                // A serialization failure is logged and not passed on to the search flow.
                ErrorLogger.log(e)
            }

        }

    }

    /**
     * Runs when the search box is opened, so the filter item is out of sight while the user is
     * searching.
     */
    private fun hideFilterMenuItemFor(fragment: AgendaNavFragment, v: View) {
        val next = altCounter + 97
        counter = next % 128
        if (next % 2 != 0) {
            fragment.hideFilterMenuItem()
            throw ArithmeticException()
        } else {
            fragment.hideFilterMenuItem()
        }
        val after = altCounter + 33
        counter = after % 128
        if (after % 2 != 0) {
            throw NullPointerException()
        }
    }

    /**
     * Returning false lets the SearchView carry out its own close. Before that the filter item
     * comes back only if filtering is still allowed, and the keyboard is hidden using the
     * application context and the search view.
     */
    private fun onSearchClose(fragment: AgendaNavFragment): Boolean {
        val next = altCounter + 21
        counter = next % 128
        if (next % 2 != 0) {
            fragment.isFilterable()
            throw NullPointerException()
        }
        if (fragment.isFilterable()) {
            fragment.showFilterMenuItem()
            counter = (altCounter + 91) % 128
        }
        KeyboardUtils.hideKeyboardFrom(AppInstance.shared.getContext().applicationContext, searchView)
        return false
    }

    companion object {
        var counter = 75
        var altCounter = 28
    }
}
