package com.prirero.android.fragments

import android.text.InputType
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Lifecycle
import com.prirero.android.adapters.recyclerviews.BlocksListRecyclerAdapter
import com.prirero.android.adapters.recyclerviews.EndlessScroll
import com.prirero.android.dialogs.NoInternetDialog
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.navdoc.BlocksListNavDoc
import com.prirero.android.utils.analytics.events.Event
import com.prirero.android.utils.analytics.events.SearchEvent
import com.prirero.reraa17.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import o.ActionViewLookup
import o.EventDispatcher
import o.KeyboardHelper
import o.LifecycleCoroutineScopes
import o.LifecycleOwner
import o.NavView
import o.NetworkState

// This file shows part of the class BlocksListNavFragment: its search handling,
// menu setup and refresh. The members below are declared in other parts of the class
// and are used by the code in this file:
//   private val maxRefreshTime: Long
//   private fun onDsResult()
//   private fun loadBlocks(cache: Boolean), with a default value for cache
//   protected fun onReloadTriggered()
class BlocksListNavFragment : ScrollableNavFragment<BlocksListNavDoc, NavView>(), EndlessScroll {

    private var searchView: SearchView? = null
    private var searchMenuItem: MenuItem? = null
    private var searchQuery: String? = null
    private var isBusy = false
    internal lateinit var adapter: BlocksListRecyclerAdapter
    internal lateinit var blocks: MutableList<BlockInfo<*, *>>
    internal lateinit var searchBlocks: MutableList<BlockInfo<*, *>>
    internal val adapterCollection: MutableList<BlockInfo<*, *>> = ArrayList()

    private fun search(searchQuery: String?) {
        this.searchQuery = searchQuery
        navView?.onSearchStarted()
        loadBlocks()
    }

    override fun setNavMenu() {
        val menu = inflateMenu(R.menu.blocks_list)
        if (menu != null) {
            hideFiltersMenu(menu)
            // A null navDoc counts as not searchable.
            val showSearchMenu = navDoc?.isSearchable ?: false
            searchMenuItem = menu.findItem(R.id.menu_search)

            if (!showSearchMenu && searchMenuItem != null) {
                searchMenuItem!!.isVisible = false
            }

            if (showSearchMenu) {
                if (searchMenuItem == null) {
                    // Without the search item, search setup and menu theming are skipped, but the
                    // base menu setup still runs.
                    return super.setNavMenu()
                }
                searchMenuItem!!.setTitle(trHelper.translate("general.search"))

                initSearchView()
            }

            Themer.applyMenuColor(menu, ContrastModeColor.Primary)
        }

        super.setNavMenu()
    }

    private fun hideFiltersMenu(menu: Menu) {
        // Hide filters button
        val filtersItem = menu.findItem(R.id.menu_filtering_trigger)
        filtersItem?.isVisible = false
    }

    private fun initSearchView() {
        searchView = ActionViewLookup.getActionView(searchMenuItem)!! as SearchView
        Themer.applyViewColor(searchView, ContrastModeColor.Primary)

        searchView!!.inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                InputType.TYPE_TEXT_VARIATION_FILTER

        searchView!!.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        searchView!!.maxWidth = android.R.attr.width

        addSearchViewListeners()

        showSearchTextIfNecessary()
    }

    fun addSearchViewListeners() {
        searchView!!.setOnSearchClickListener { trackSearchEvent() }

        searchView!!.setOnCloseListener {
            showOriginalBlocks()
            // Returning false lets SearchView go on with its own close handling after the original
            // list is restored.
            false
        }

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                KeyboardHelper.hide(activity)

                if (!NetworkState.isConnected()) {
                    val noInternetDialog = NoInternetDialog()
                    // Passing false to setQuery clears the text without submitting, though
                    // onQueryTextChange still fires and resets searchQuery to an empty string.
                    noInternetDialog.setNoInternetDialogListener( {
                        searchView?.let {
                            it.setQuery("", false)
                            it.isIconified = true
                        }
                    })

                    noInternetDialog.show(fragmentManager!!, "no_internet_dialog")
                    // Returning true marks the submit as handled, both offline and online, so
                    // SearchView takes no default action.
                    return true
                }

                // The field is used instead of the query argument; onQueryTextChange keeps it in
                // step with the typed text.
                search(searchQuery)
                searchView!!.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchQuery = newText
                return true
            }
        })
    }

    companion object

    private fun showOriginalBlocks() {
        // Removing the search param first makes the reload below fetch the unfiltered list, with
        // cache set to false.
        navDoc!!.dataSource.params.remove("search")
        searchQuery = null
        searchBlocks.clear()
        // The adapter is refilled from blocks at once, so the original results show while the
        // reload runs.
        adapterCollection.clear()
        adapterCollection.addAll(blocks)
        adapter.notifyDataSetChanged()
        navView?.updateSelection()
        loadBlocks(false)
    }

    fun showSearchTextIfNecessary() {
        // TextUtils.isEmpty treats both null and an empty string as no query.
        if (!TextUtils.isEmpty(searchQuery)) {
            searchView!!.setQuery(searchQuery, false)
            searchView!!.isIconified = false
            // Focus is cleared so the expanded view shows the query without taking input focus.
            searchView!!.clearFocus()
        }
    }

    private fun trackSearchEvent() {
        val dispatcher = EventDispatcher.getInstance()
        val event: Event = SearchEvent(false)
        if (EventDispatcher.shouldDispatch(event)) {
            dispatcher.dispatch(event)
        }
    }

    fun refreshPage() {
        if (!isBusy) {
            onReloadTriggered()
            val lifecycle: Lifecycle = (this as LifecycleOwner).lifecycle
            // Handle the result once the maximum refresh time has passed
            LifecycleCoroutineScopes.getCoroutineScope(lifecycle).launch {
                // onDsResult runs once maxRefreshTime has passed, whether or not results came back
                // sooner.
                delay(maxRefreshTime)
                onDsResult()
            }
        } else {
            // While busy no reload starts; only the refresh indicator is stopped.
            navView?.refreshLock?.setRefreshing(false)
        }
    }
}
