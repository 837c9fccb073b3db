/*
 * Loads filter categories from a data source in a coroutine tied to the view's lifecycle, stores
 * them and then asks for the days to load. A failed load sets filtersLoadFailed, shows a
 * translated network error and still lets the days load. Narrowing records a timestamp and sends a
 * local broadcast. The filter chip shows the selected-filter count.
 */
package com.prirero.android.fragments.agenda

import android.content.Intent
import android.view.View
import com.google.android.material.snackbar.Snackbar
import com.prirero.android.adapters.AgendaViewPagerAdapter
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.AgendaNavDoc
import java.util.ArrayList
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import o.ActionCallback
import o.AgendaNavBinding
import o.AppServices
import o.FragmentEvents
import o.LifecycleScopes

class AgendaNavFragment : NavFragment<AgendaNavDoc, AgendaNavBinding>(),
        FragmentEvents.Listener, AgendaProvider {

    /**
     * updateFilterChip shows the chip only when this is above zero, and uses the singular wording
     * only when it is exactly 1.
     */
    private var numberOfSelectedFilters: Int = 0
    /**
     * Wall-clock milliseconds of the last narrowResults call that got past its adapter check; 0
     * until then.
     */
    private var dayLastNarrowingTimestamp: Long = 0

    override var pagerAdapter: AgendaViewPagerAdapter? = null
        private set

    /**
     * Built once, so every chip update sets the same listener instance.
     */
    private val chipClickListener = View.OnClickListener { showFiltersFragment() }

    private fun loadFiltersFromDs(callback: ActionCallback?) {
        LifecycleScopes.coroutineScope(viewLifecycleOwner.lifecycle).launch {
            // navDoc must be non-null by this point, or the !! throws inside the coroutine.
            val filtersDsLoader = SourceLoader.forDataSource(navDoc!!.filtersDs, navDoc!!.id)

            // Enum, JavaScript and HTTP sources are resolved by the loader into a single flow
            val sourceFlow = filtersDsLoader.load<List<FilterCategory>>()

            // Only the first emission is used; later emissions are ignored, and a flow that
            // completes without emitting gives null. A failed load shows the network error and
            // lets the days load without the filters.
            val filtersList = sourceFlow.catch {
                filtersLoadFailed = true
                view?.let {
                    Snackbar.make(it, AppServices.translations().translate("general.network_error"), Snackbar.LENGTH_SHORT).show()
                }
                loadDaysIfReady(false)
            }.firstOrNull()

            filtersList?.let {
                // The emitted list is copied into a new ArrayList before it is stored.
                setFilterCategories(ArrayList(it))

                // Reached only after a non-null emission; a failed load calls loadDaysIfReady from
                // the catch block instead.
                onFiltersLoaded(loadedFromDs = true, callback)
            }
        }

    }

    /**
     * Only a load from the data source triggers loadDaysIfReady, but a non-null callback is called
     * either way.
     */
    private fun onFiltersLoaded(loadedFromDs: Boolean, callback: ActionCallback?) {
        if (loadedFromDs) {
            loadDaysIfReady(false)
        }

        callback?.call()
    }

    private fun narrowResults() {
        // With no adapter there is no timestamp and no broadcast.
        if (pagerAdapter == null) return

        dayLastNarrowingTimestamp = System.currentTimeMillis()

        // Notify
        AppServices.localBroadcaster().sendBroadcast(Intent(AgendaConstants.QUERY_UPDATED))
    }

    private fun updateFilterChip() {
        val chip = navView?.filterHeader ?: return
        val selectedFilters = numberOfSelectedFilters
        val listener = chipClickListener

        if (selectedFilters > 0) {
            with(chip.filterChip) {
                visibility = View.VISIBLE
                setOnClickListener(listener)
            }

            // For example, a count of 1 uses the single key and a count of 3 uses the multiple
            // key, and the count is passed to the translation.
            chip.filterChip.text = when (numberOfSelectedFilters) {
                1 -> AppServices.translations().translate(AgendaConstants.SINGLE_SELECTED_FILTER, selectedFilters)
                else -> AppServices.translations().translate(AgendaConstants.MULTIPLE_SELECTED_FILTER, selectedFilters)
            }
        } else {
            // GONE takes the chip out of the layout, but any click listener set earlier stays on
            // it.
            chip.filterChip.visibility = View.GONE
        }
    }

    companion object

}

private object AgendaConstants {
    const val SINGLE_SELECTED_FILTER = "agenda_nav.filters.single_selected_filter"
    const val MULTIPLE_SELECTED_FILTER = "agenda_nav.filters.multiple_selected_filter"

    const val QUERY_UPDATED = "queryUpdated"
}
