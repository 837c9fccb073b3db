/*
 * Drives the leads list against StandInServer, with the app-wide event pointed at the server's
 * base URL. It seeds 25 of the user's own leads and one of others', then pages through the own
 * leads with LeadsPagingSource. The counts those loads report must reach LeadsListViewModel's
 * screen state. Next it searches and deletes two selected leads. Between steps it pumps the main
 * looper, where the view model's results land.
 */
package com.prirero.android.leads

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.paging.PagingSource
import com.prirero.android.activation.StandInServer
import com.prirero.android.domain.data.model.PrireRoEvent
import kotlinx.coroutines.runBlocking
import o.DatadogUserInfoProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The leads list (leads nav screen): my and others' leads page by page, search, select and delete, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class LeadsJobsTest {

    @Test
    fun leadsArePagedSearchedAndDeleted() {
        val server = StandInServer.server
        // The event is e1 with participant key e1p1, and its URL is the server's base URL without
        // the trailing slash.
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent(
            "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            server.baseUrl().trimEnd('/'), "", "", emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
            emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
            "production", true, false, emptyMap(), ""
        )
        // Each own lead is named "Ann Lee n" and scanned by "me". The single other lead, "Bo
        // Annsen", is scanned by "others". So a search for "ann" matches all 26.
        for (i in 1..25) {
            server.store.put("leads", "m$i", """{"_id":"m$i","_representation":"Ann Lee $i","_representation_line2":"Acme","scanned_by":"me"}""")
        }
        server.store.put("leads", "o1", """{"_id":"o1","_representation":"Bo Annsen","scanned_by":"others","representative":"Cy"}""")

        // my leads come in pages along the server's cursor; the counts reach the screen's state
        val viewModel = LeadsListViewModel(savedStateHandle = SavedStateHandle())
        val mine = LeadsPagingSource(LeadsRepositoryImpl.LeadsType.Mine) {}
        // 50 is asked for, yet the first page holds 20 (see the assert below). The page size is
        // the server's, and its cursor becomes nextKey for the append.
        val first = runBlocking { mine.load(PagingSource.LoadParams.Refresh(null, 50, false)) } as PagingSource.LoadResult.Page
        val second = runBlocking { mine.load(PagingSource.LoadParams.Append(first.nextKey!!, 50, false)) } as PagingSource.LoadResult.Page
        // 25 = 20 + 5, and a null nextKey after the second page ends the paging.
        assertEquals(listOf(20, 5), listOf(first.data.size, second.data.size))
        assertEquals(null, second.nextKey)
        // Loading others' leads reports a count of 1, which reaches the view model later, hence
        // the wait before reading the own count.
        runBlocking { LeadsPagingSource(LeadsRepositoryImpl.LeadsType.Others) {}.load(PagingSource.LoadParams.Refresh(null, 50, false)) }
        awaitMain { viewModel.screenState.value.othersLeadsCount == 1 }
        assertEquals(25, viewModel.screenState.value.myLeadsCount)

        // a one-letter search is not sent; a longer one lists others' leads first
        viewModel.onSearch(" a ")
        // " a " trims to one letter, too short to be searched, so searchTerm stays null.
        assertEquals(null, viewModel.screenState.value.searchTerm)
        viewModel.onSearch("ann")
        awaitMain { viewModel.screenState.value.hasSearched }
        val results = viewModel.screenState.value.searchResults
        // 26 = 25 own + 1 other's, and the other's lead is listed first.
        assertEquals(26, results.size)
        assertEquals("Cy", (results.first() as Lead.OtherLead).representative)

        // two selected leads are deleted on the server, and the selection is cleared
        viewModel.onLeadSelected("m1")
        viewModel.onLeadSelected("m2")
        viewModel.onDeleteLeads()
        awaitMain { viewModel.getSelectedItemsFlow().value.isEmpty() }
        // Both deleted records are gone from the store. Counting stored JSON that contains the
        // quoted "me" leaves 25 - 2 = 23.
        assertEquals(listOf(null, null, 23), listOf(server.store.get("leads", "m1"), server.store.get("leads", "m2"),
            server.store.all("leads").values.count { "\"me\"" in it }))
    }

    private fun awaitMain(done: () -> Boolean) {
        // Waits up to 5 s, running the main looper and sleeping 10 ms each pass. On timeout it
        // returns quietly, so the next assert reports the failure.
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
