/*
 * Shows remote filters in an expandable list and keeps the user's picks in the view model's
 * selections map, copying each change into its state flow. Clicks from the adapter edit selections
 * and push a copied map into mutableState, and handleState then redraws the adapter and may expand
 * every group. The Done action stores the selections in the repository under remotePath, while
 * Clear all empties them and clears that key. Both actions then send a FilterEvent and navigate
 * up. The binding lives from onViewCreated to onDestroyView, where the adapter callbacks are also
 * dropped.
 */
package com.prirero.android.fragments.paginatedlist.filters

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment

import com.prirero.android.databinding.FragmentRemoteFilterBinding
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.utils.analytics.events.FilterEvent
import com.prirero.reraa17.R

import kotlinx.coroutines.flow.update

import o.DatadogUserInfoProvider
import o.EventDispatcher
import o.TrHelper
import app.FiltersData
import app.RemoteFiltersViewModel
import app.RemoteFiltersViewState
import common.FilterExpandableListAdapter

class RemoteFiltersFragment : NavFrg<NavDoc>(R.layout.fragment_remote_filter) {

    /**
     * Non-null only between onViewCreated and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentRemoteFilterBinding? = null
    private val binding get() = _binding!!

    /**
     * The factory is given navDoc, so the view model is built with this fragment's document.
     */
    private val viewModel: RemoteFiltersViewModel by viewModels {
        RemoteFiltersViewModel.Factory(navDoc)
    }

    private val contrastModeHelper get() = DatadogUserInfoProvider.contrastModeHelper

    /**
     * Created once per fragment instance and kept across view recreation, which is why
     * onDestroyView only clears its callbacks.
     */
    private val filtersAdapter: FilterExpandableListAdapter by lazy { FilterExpandableListAdapter(contrastModeHelper) }

    companion object {

        /**
         * The argument bundle holds the NavDoc under the key nav_doc.
         */
        @JvmStatic
        fun bundleFromNavDoc(navDoc: NavDoc) = bundleOf("nav_doc" to navDoc)
    }

    /**
     * Calls clearMenu before super and inflates this screen's action bar after it.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        clearMenu()
        super.onCreateOptionsMenu(menu, inflater)
        inflateActionBar()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun handleState(state: RemoteFiltersViewState) {
        binding.loadingProgressBar.isVisible = state.loading

        // The adapter gets list copies of both maps before notifyDataSetChanged, so it redraws
        // from the latest state.
        filtersAdapter.selected = state.selectedFilters.entries.toList()
        filtersAdapter.groups = state.filters.entries.toList()

        filtersAdapter.notifyDataSetChanged()

        // With expandAll, every index from 0 to groupCount minus 1 is expanded, so three groups
        // expand 0, 1 and 2; otherwise groups keep their current expansion.
        val groups = if(state.expandAll)
            0 until filtersAdapter.groupCount else null

        groups?.forEach {
            binding.filtersList.expandGroup(it)
        }
    }

    private fun inflateActionBar() {
        // Returns early when inflateMenu yields null, so no titles, listeners or tint are set.
        val menu = inflateMenu(R.menu.actionbar_remote_filter) ?: return

        menu.findItem(R.id.menu_done).apply {
            title = TrHelper.getInstance().translate("general.done")

            setOnMenuItemClickListener {
                // Stores the current selections under remotePath before leaving the screen.
                viewModel.repository.set(
                    key = viewModel.remotePath,
                    value = FiltersData(viewModel.selections)
                )

                saveFiltersAndPopBack()

                true
            }
        }

        menu.findItem(R.id.menu_clear_all).apply {
            title = TrHelper.getInstance().translate("filters.clear_all")

            setOnMenuItemClickListener {
                // Replaces selections with an empty map and removes the stored entry instead of
                // storing empty FiltersData.
                viewModel.selections = mutableMapOf()
                viewModel.repository.clear(viewModel.remotePath)
                saveFiltersAndPopBack()

                true
            }
        }

        Themer.tintMenuIcons(menu, ContrastModeColor.Primary)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _binding = FragmentRemoteFilterBinding.bind(view).also { themeUIForContrastMode(it) }

        binding.filtersList.setAdapter(filtersAdapter)

        filtersAdapter.apply {
            // A group click stores an empty list for that group, dropping its options, and
            // publishes a copy of selections.
            onGroupClick = { group ->
                viewModel.selections.put(group, emptyList())

                viewModel.mutableState.update {
                    // A copy is published so the state holds a snapshot rather than the live
                    // selections map.
                    it.copy(selectedFilters = viewModel.selections.toMutableMap())
                }
            }

            // Only option clicks set filtersChanged, so the FilterEvent reports a change; group
            // clicks leave it unchanged.
            onChildClick = { group: String, option: String ->
                viewModel.filtersChanged = true

                viewModel.selections[group]?.toMutableList().let {
                    when(it) {
                        null -> {
                            // For the first pick in a group, the group gets a one-item list.
                            viewModel.selections.put(group, listOf(option))

                            viewModel.mutableState.update {
                                it.copy(selectedFilters = viewModel.selections.toMutableMap())
                            }
                        }
                        else -> {
                            // Toggles the option, so with [a, b] a click on b leaves [a].
                            if(it.contains(option)) it.remove(option) else it.add(option)

                            viewModel.selections.put(group, it)

                            viewModel.mutableState.update {
                                it.copy(selectedFilters = viewModel.selections.toMutableMap())
                            }
                        }
                    }
                }
            }
        }

        // Collection is tied to the view lifecycle and runs only while the view is at least
        // started.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.state.collect { handleState(it) }
        }
    }

    override fun onDestroyView(){
        _binding = null
        // The adapter outlives the view, so its callbacks are cleared here.
        filtersAdapter.onGroupClick = null
        filtersAdapter.onChildClick = null

        super.onDestroyView()
    }

    private fun saveFiltersAndPopBack() {
        // The event is sent before navigating up.
        trackFilterEvent()
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun trackFilterEvent() {
        // The first argument is always true; the second tells whether any option was toggled.
        EventDispatcher.instance.send(FilterEvent(
            true,
            viewModel.filtersChanged
        ))
    }

    private fun themeUIForContrastMode(binding: FragmentRemoteFilterBinding) {
        // The Default appearance keeps the layout colours; any other appearance paints both the
        // container and the list with Background3, falling back to black.
        when (contrastModeHelper.appearance) {
            ContrastModeHelper.Appearance.Default -> {
                // NOP
            }
            else -> {
                // Set colors
                binding.filtersCL.setBackgroundColor(contrastModeHelper.colorOr(ContrastModeColor.Background3, Color.BLACK))
                binding.filtersList.setBackgroundColor(contrastModeHelper.colorOr(ContrastModeColor.Background3, Color.BLACK))
            }
        }
    }
}
