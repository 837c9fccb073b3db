/*
 * Loads the agenda's calendar data and hands it to onCalendarInfoLoaded. In offline mode it reads
 * the calendar from the current event's stored agenda. Otherwise it loads it from the nav doc's
 * calendar data source. The work runs in a coroutine tied to the view lifecycle, and its job is
 * kept in sourceLoaderJob.
 */
package com.prirero.android.fragments.agenda

import com.fasterxml.jackson.core.type.TypeReference
import com.google.android.material.snackbar.Snackbar
import com.prirero.android.fragments.NavFragment
import com.prirero.android.models.agenda.CalendarInfo
import com.prirero.android.models.ds.SourceLoader
import com.prirero.android.models.navdoc.AgendaNavDoc
import com.prirero.android.utils.ObjectMapperFactory
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import o.AgendaViewHolder
import o.EventRepositoryProvider
import o.NavigationEvents
import o.asLiveData
import o.coroutineScope

class AgendaNavFragment : NavFragment<AgendaNavDoc, AgendaViewHolder>(), NavigationEvents.Listener,
    AgendaProvider {

    companion object {
        private var unusedChar: Char = '\u0000'
        internal var counterBase = 0
        internal var counter = 0
    }

    private fun loadCalendarFromDs(force: Boolean = false, fromFilters: Boolean) {
        val step = counter + 71
        counterBase = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        // Without a nav doc no coroutine is launched and sourceLoaderJob keeps its previous value.
        val navDoc = navDoc ?: return
        // launchWhenStarted runs the block only while the view lifecycle is at least STARTED.
        sourceLoaderJob = viewLifecycleOwner.lifecycle.coroutineScope.launchWhenStarted {
            if (isInOfflineMode) {
                // Offline: read the calendar from the event's stored agenda
                runCatching {
                    // If no event is initialized, the coroutine ends quietly and calendarInfo is
                    // left unchanged.
                    val event = EventRepositoryProvider.getRepository()
                        .takeIf { it.isEventInitialized }
                        ?.event ?: return@launchWhenStarted
                    // runCatching discards any failure from the lookup or conversion, so a bad
                    // stored agenda skips the callback.
                    calendarInfo = ObjectMapperFactory.getObjectMapper().convertValue(
                        event.offlineAgenda.getOrDefault("agendaCalendar", ""),
                        object : TypeReference<CalendarInfo>() {},
                    )
                    // The offline path also passes isFromDS = true.
                    onCalendarInfoLoaded(isFromDS = true, reloadData = force, fromFilters = fromFilters)
                }
                // Returning here keeps the data source load from running while offline.
                return@launchWhenStarted
            }
            // Try to load data from DataSource
            val loader = SourceLoader.forDataSource(navDoc.calendarDs, navDoc.id)
            // A forced reload skips the cache. Once the load ends, with or without a calendar, the
            // refresh spinner stops; a failed load shows the network error.
            loader.load<CalendarInfo>(isHome = isHome, useCache = !force)
                .onCompletion { navView?.views?.swipeRefreshLayout?.isRefreshing = false }
                .catch {
                    // The error snackbar shows only while the agenda layout view exists.
                    navView?.views?.agendaLayout?.let {
                        Snackbar.make(it, trHelper.translate("general.network_error"), Snackbar.LENGTH_SHORT).show()
                    }
                }
                .asLiveData()
                .observe(viewLifecycleOwner) { info ->
                    calendarInfo = info
                    // Each value the LiveData emits while the view is active replaces calendarInfo
                    // and calls the callback again.
                    onCalendarInfoLoaded(isFromDS = true, reloadData = force, fromFilters = fromFilters)
                }
        }
        counterBase = (counter + 55) % 128
    }
}
