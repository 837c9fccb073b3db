/*
 * Shows a paged, searchable and filterable list driven by a DecoratedNavDoc, and forwards row taps
 * to the doc's nav events. The fragment owns a PaginatedListViewModel built from navDoc and a
 * lazily built PaginatedListAdapter. The view model's flows push paging data, refresh state and
 * invalidations into the adapter and views, while the adapter's refresh load state decides whether
 * the list or the no-data title is shown. The search view and pull-to-refresh send input back to
 * the view model, and the filter item navigates to the remote filters screen. The binding exists
 * only between onViewCreated and onDestroyView.
 */
package com.prirero.android.fragments.paginatedlist

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.paging.LoadState
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.databinding.FragmentPaginatedListNavBinding
import com.prirero.android.fragments.paginatedlist.filters.RemoteFiltersFragment
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.utils.analytics.events.Event
import com.prirero.android.utils.analytics.events.SearchEvent
import com.prirero.reraa17.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import o.DatadogUserInfoProvider
import o.EventDispatcher
import common.PaginatedListAdapter
import common.PaginatedListViewModel
import common.hideKeyboard
import common.setVisible

class PaginatedListNavFrg : NavFrg<DecoratedNavDoc>(R.layout.fragment_paginated_list_nav) {

    private var _binding: FragmentPaginatedListNavBinding? = null
    /**
     * Throws if read outside the view lifecycle, because _binding is null before onViewCreated and
     * after onDestroyView.
     */
    internal val binding get() = _binding!!

    // Pauses image loading while the list is being dragged and resumes it once scrolling stops
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> Glide.with(requireContext()).pauseRequests()
                RecyclerView.SCROLL_STATE_IDLE -> Glide.with(requireContext()).resumeRequests()
            }
        }
    }

    /**
     * The factory receives navDoc, so navDoc must already be readable when viewModel is first
     * accessed.
     */
    private val viewModel: PaginatedListViewModel by viewModels {
        PaginatedListViewModel.Factory(navDoc)
    }

    override fun providesOptionsMenu() = true

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Search and filter setup run only when inflateMenu returns a menu. The search item is
        // looked up in that returned menu, while the filter item is looked up in the full menu
        // passed in. Tinting covers the whole menu after the filter icon has been chosen.
        inflateMenu(R.menu.fragment_list_nav)?.let { contentMenu ->
            initSearchMenu(contentMenu)
            initFiltersMenu(menu)
            Themer.tintMenuIcons(menu, ContrastModeColor.Primary)
        }
    }

    private fun initSearchMenu(menu: Menu) {
        val searchMenuItem = menu.findItem(R.id.menu_search)

        // Search is hidden unless remoteDsFilters maps "search" to true; a missing map, a missing
        // key or a non-Boolean value all count as false.
        if (!shouldDisplaySearch()) {
            searchMenuItem?.isVisible = false
            return
        }

        (searchMenuItem?.actionView as? SearchView)?.let {
            Themer.tintSearchView(it, ContrastModeColor.Primary)

            // Restores a query held by the view model, for example when the menu is rebuilt: the
            // view is expanded with the text, and focus is cleared so the keyboard stays down.
            // This runs before the query listener below is attached.
            if (viewModel.query.value.isNotEmpty()) {
                it.setQuery(viewModel.query.value, true)
                it.isIconified = false
                it.clearFocus()
            }

            // Gaining focus dispatches a SearchEvent only if EventDispatcher accepts it. Losing
            // focus with empty text collapses the search view back to its icon.
            it.setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    val dispatcher = EventDispatcher.instance
                    val event: Event = SearchEvent(false)
                    if (EventDispatcher.isValid(event)) {
                        dispatcher.dispatchEvent(event)
                    }
                } else if (it.query.isEmpty()) {
                    it.onActionViewCollapsed()
                }
            }

            it.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Every keystroke updates the query, so the list follows typing without a submit.
                // Submitting also hides the keyboard and drops focus.
                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.updateQuery(newText)
                    return true
                }

                override fun onQueryTextSubmit(query: String): Boolean {
                    viewModel.updateQuery(query)
                    activity.hideKeyboard()
                    it.clearFocus()
                    return true
                }
            })
        }
    }

    private fun initFiltersMenu(menu: Menu) {
        val filterMenu = menu.findItem(R.id.menu_filtering_trigger)
        addFiltersMenu(filterMenu)
    }

    private fun addFiltersMenu(filterMenu: MenuItem?) {
        // The filter item may be missing from the menu; in that case nothing is set up.
        if (filterMenu == null) return

        if (!shouldAddFilterMenu()) {
            filterMenu.isVisible = false
            return
        }

        val selectedFilters = viewModel.filterState.value
        // The selected icon appears when at least one filter entry holds a non-null, non-empty
        // value. For example, a filter map whose values are all null gives the unselected icon.
        val hasSelectedFilters = selectedFilters.filters.values.any { !it.isNullOrEmpty() }

        filterMenu?.setIcon(
            if (hasSelectedFilters) R.drawable.ic_filter_selected
            else R.drawable.ic_filter_unselected
        )

        Themer.tintMenuItemIcon(filterMenu, ContrastModeColor.Primary)

        filterMenu.setOnMenuItemClickListener {
            showFilterFragment()

            true
        }
    }

    /**
     * Filtering needs a non-empty "filters" list in remoteDsFilters and a non-null doc id. A
     * missing map, a non-list value or an empty list hides the item.
     */
    private fun shouldAddFilterMenu() = (navDoc.remoteDsFilters?.get("filters") as? List<*>)?.isNotEmpty() == true && navDoc.id != null
    private fun shouldDisplaySearch() = navDoc.remoteDsFilters?.get("search") as? Boolean ?: false

    /**
     * Lazy, so it is built once per fragment instance and reused when the view is recreated;
     * onDestroyView only detaches it from the RecyclerView. A tapped row runs the doc's
     * navEventSpecs with that row's raw data, and a null row info is ignored.
     */
    private val paginatedListAdapter by lazy {
        PaginatedListAdapter(navDoc).apply {
            listener = object : PaginatedListAdapter.OnItemClickListener {
                override fun onItemClick(info: BaseRowInfo?) {
                    info?.let { executeEvents(navDoc.navEventSpecs, it.rawData) }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentPaginatedListNavBinding.bind(view)
        themeUIForContrastMode(binding)

        // Pull-to-refresh emits on both view model flows. tryEmit is used because this listener is
        // not a coroutine.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refreshEvents.tryEmit(true)
            viewModel.reloadEvents.tryEmit(Unit)
        }

        binding.list.apply {
            adapter = paginatedListAdapter
            addOnScrollListener(scrollListener)
            // Grid docs get two columns; all others get a single vertical column.
            layoutManager = if (navDoc.useGridLayout()) {
                GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
            } else {
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            }
        }

        // These collectors are scoped to viewLifecycleOwner, so they end when the view is
        // destroyed. launchWhenStarted suspends them while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.invalidations.collect {
                invalidateDataSource()
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.refreshing.collect {
                binding.refreshLayout.isRefreshing = it
            }
        }

        // Each update toggles the progress bar and hands any non-null data to the adapter.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagingUpdates.collect { update ->
                binding.loadingProgressBar.setVisible(update.loading)
                update.data?.let { paginatedListAdapter.submitData(it) }
            }
        }

        // Only the refresh part of the load state matters here, and repeated values are dropped,
        // so handleLoadState runs once per change.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            paginatedListAdapter.loadStateFlow
                .map { it.refresh }
                .distinctUntilChanged()
                .collectLatest { handleLoadState(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching the adapter and the scroll listener lets the old RecyclerView be released
        // while the fragment, adapter and listener live on.
        binding.list.adapter = null
        binding.list.removeOnScrollListener(scrollListener)
        _binding = null
    }

    private fun handleLoadState(loadState: LoadState) {
        // Any refresh error swaps the list for the no-data title, while Loading and NotLoading
        // keep the list visible. Both no-results errors show the same noresults text, and every
        // other error shows the nocontents text.
        binding.list.setVisible(loadState !is LoadState.Error)
        binding.noDataLayout.noDataTitle.setVisible(loadState is LoadState.Error)

        if (loadState !is LoadState.Error) return

        binding.noDataLayout.noDataTitle.text = when (loadState.error) {
            PaginatedListError.NoResultsForFilters ->
                trHelper.translate("list_nav.noresults.title")

            PaginatedListError.NoResultsForSearchQuery ->
                trHelper.translate("list_nav.noresults.title")

            else -> trHelper.translate("list_nav.nocontents.title")
        }
    }

    private fun showFilterFragment() {
        // Hands the doc's filter configuration to the remote filters screen through the navigation
        // action.
        val filterBundle = RemoteFiltersFragment.bundleFromNavDoc(navDoc)
        NavHostFragment.findNavController(this)
            .navigate(R.id.to_fragment_remote_filter, filterBundle)
    }

    /**
     * Reloads the adapter's paging data from scratch, and runs on each invalidations emission.
     */
    internal fun invalidateDataSource() {
        paginatedListAdapter.refresh()
    }

    private fun themeUIForContrastMode(b: FragmentPaginatedListNavBinding) {
        // The Default appearance keeps the layout's own colours; any other appearance recolours
        // the list background and the no-data title.
        if (DatadogUserInfoProvider.contrastModeHelper.appearance == ContrastModeHelper.Appearance.Default) return

        Themer.applyViewBackground(b.list, NullNode.getInstance(), ContrastModeColor.Background4)
        Themer.applyTextStyle(null, b.noDataLayout.noDataTitle, NullNode.getInstance(), ContrastModeColor.Foreground1)
    }

    companion object {
        /**
         * Wraps the doc in a Bundle under the key "nav_doc".
         */
        @JvmStatic
        fun bundleFromNavDoc(navDoc: NavDoc): Bundle = bundleOf("nav_doc" to navDoc)
    }
}
