/*
 * Runs the session check-in view model end to end against StandInServer's store, using the
 * locator's repositories and a saved-state nav doc that names session s1. Before the view model is
 * built, the test sets the locator's current event, carrying the session_check_in settings and
 * metadata labels. It also seeds three participants and the session record. Each state is then
 * read from screenState after awaitMain has pumped the main looper until it appears. Check-ins go
 * straight to the repository, and the dashboard is then polled until its count reflects them.
 */
package com.prirero.android.attendancescanner

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.prirero.android.activation.StandInServer
import com.prirero.android.attendancescanner.ui.BottomSheetOpenSource
import com.prirero.android.attendancescanner.ui.CheckInButtonType
import com.prirero.android.attendancescanner.ui.CheckInStatus
import com.prirero.android.attendancescanner.ui.DeniedReason
import com.prirero.android.attendancescanner.ui.SessionCheckInViewModel
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.models.navdoc.NavDoc
import com.prirero.android.models.result.NetworkResult
import com.prirero.android.utils.ObjectMapperFactory
import java.time.Duration
import kotlinx.coroutines.runBlocking
import o.DatadogUserInfoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The session check-in (attendance scanner) on the stand-in server: dashboard counts, search, the participant sheet, check-in. */
@RunWith(RobolectricTestRunner::class)
class SessionCheckInJobsTest {

    @Test
    fun dashboardSearchSheetAndCheckIn() {
        val server = StandInServer.server
        // Search looks at fname and lname, and the verification sheet lists fname then company;
        // this is why a1's sheet shows its first name before its company.
        val settings = mapOf("session_check_in" to mapOf(
            "metadata_to_search_by" to listOf("fname", "lname"), "metadata_to_display" to listOf("fname"),
            "metadata_to_display_checked_in_attendees" to listOf("fname"), "metadata_to_display_non_checked_in_attendees" to listOf("fname"),
            "metadata_verification_screen" to listOf("fname", "company")))
        // Labels for the metadata keys that the sheet shows.
        val config = mapOf("metadata" to mapOf("fname" to mapOf("label" to "First name"), "company" to mapOf("label" to "Company")))
        // Set before the view model exists so that its loading uses this event; the server's base
        // URL is stored without its trailing slash.
        DatadogUserInfoProvider.deserializer.event = PrireRoEvent(
            "e1", "p1", "e1p1", "CODE", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
            server.baseUrl().trimEnd('/'), "", "", emptyMap(), settings, config, emptyMap(), emptyMap(), "", emptyMap(),
            emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
            "production", true, false, emptyMap(), ""
        )
        // Participants are stored in the participants collection, keyed by pid.
        server.store.put("participants", "a1", """{"pid":"a1","doc":{"fname":"Ann","lname":"Lee","company":"Acme"}}""")
        server.store.put("participants", "b2", """{"pid":"b2","doc":{"fname":"Bo","lname":"Annsen"}}""")
        server.store.put("participants", "c3", """{"pid":"c3","doc":{"fname":"Cy","lname":"Dunn"}}""")
        // Capacity 10, two expected users (a1, b2), b2 already checked in, and only a1 and b2
        // registered; c3 is in none of these lists.
        server.store.put("session-checkin", "s1", """{"session_name":"Keynote","capacity":10,"expected_users":["a1","b2"],
            "checked_in_pids":["b2"],"registered_pids":["a1","b2"],"access_control":true}""")
        // The id s1 matches the key of the session record seeded above.
        val doc = ObjectMapperFactory.getMapper().readValue("""{"id":"s1","title":"Session"}""", NavDoc::class.java)
        val viewModel = SessionCheckInViewModel(
            repository = DatadogUserInfoProvider.deserializer,
            sessionCheckInRepository = DatadogUserInfoProvider.sessionCheckInRepository,
            localBroadcastManager = DatadogUserInfoProvider.broadcastSender(),
            savedStateHandle = SavedStateHandle(mapOf("nav_doc" to doc))
        )

        // the dashboard: the session's name and counts, one checked in and one expected still out
        awaitMain { !viewModel.screenState.value.isLoading }
        val state = viewModel.screenState.value
        assertEquals("Keynote", state.title)
        // Capacity 10 from the record, 2 from expected_users and 1 from checked_in_pids.
        assertEquals(listOf(10, 2, 1), state.dashboardTabState!!.run { listOf(roomCapacity, expectedAttendees, checkedIn) })
        // Two tabs, checked in (b2) and not yet checked in (a1); c3 is in neither because it is
        // not expected.
        assertEquals(listOf(listOf("b2"), listOf("a1")), state.dashboardTabState!!.filterTabData.map { tab -> tab.participants.map { it.paxId } })

        // search by name: "ann" finds Ann Lee and Bo Annsen, with their status
        viewModel.onSearchTextChanged("ann")
        // Search results arrive asynchronously, so the test waits for a non-empty list.
        awaitMain { viewModel.screenState.value.searchTabState?.participants?.isNotEmpty() == true }
        // "ann" matches a1's fname and, ignoring case, b2's lname, while c3 matches neither; the
        // status of each comes from checked_in_pids.
        assertEquals(listOf("a1" to CheckInStatus.NotCheckedIn, "b2" to CheckInStatus.CheckedIn),
            viewModel.screenState.value.searchTabState!!.participants!!.map { it.paxId to it.checkInStatus })

        // the sheet offers check-in to a registered participant and refuses one not registered
        viewModel.onPaxClicked("a1")
        // The sheet is read right after the click, with no wait.
        val sheet = viewModel.screenState.value.bottomSheetState!!
        // The values follow the metadata_verification_screen order: fname, then company.
        assertEquals(listOf("Ann", "Acme"), sheet.participant.metadata.map { it.value })
        assertEquals(CheckInButtonType.CheckIn, sheet.checkInButtonType)
        viewModel.onPaxClicked("c3")
        // c3 is absent from registered_pids.
        assertEquals(DeniedReason.NotRegistered, viewModel.screenState.value.bottomSheetState!!.deniedReason)

        // the check-in goes to the server; a second one is refused as already checked in
        val participant = viewModel.screenState.value.participants.first { it.paxId == "a1" }
        // Called on the repository rather than through the sheet; the two calls differ only in
        // their BottomSheetOpenSource.
        val repository = DatadogUserInfoProvider.sessionCheckInRepository
        val done = runBlocking { repository.checkParticipantIn(participant, "s1", false, BottomSheetOpenSource.Lookup) }
        // The server appends a1 after the b2 that was already checked in.
        assertEquals(listOf("b2", "a1"), (done as NetworkResult.Success).data.checkedInPids)
        val again = runBlocking { repository.checkParticipantIn(participant, "s1", false, BottomSheetOpenSource.Scan) }
        // The repeat comes back as a NetworkResult.Error rather than a thrown exception; only its
        // message text is checked.
        assertTrue((again as NetworkResult.Error).exception.message!!.contains("2113"))
        // The view model has to notice a change made outside it, so the test polls until the
        // dashboard count reaches 2.
        awaitMain { viewModel.screenState.value.dashboardTabState?.checkedIn == 2 }
        assertEquals(2, viewModel.screenState.value.dashboardTabState!!.checkedIn)
    }

    /**
     * Calls done until it returns true or five seconds pass, each round advancing the paused main
     * looper by 100 ms so posted and delayed work runs. On timeout it returns without failing, so
     * each caller follows it with an assertion.
     */
    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }
}
