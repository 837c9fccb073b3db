/*
 * Tests the event list screen's parts: its view model on the locator's shared database,
 * EventListAdapter's row builder, the filter bar, two dialogs shown over the list, and a script
 * event that navigates to it. The locator's database and repository persist across tests, so one
 * test ends by building a fresh repository. The dialog tests show a fragment, recreate the
 * activity and expect the fragment to be gone. The last test runs the script event against
 * PrireRoActivity's nav host and reads the back stack without running the new screen.
 */
package com.prirero.android.eventlist

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import app.EventListAdapter
import com.prirero.android.PrireRoActivity
import com.prirero.android.PrireRoNavHostFragment
import com.prirero.android.dialogs.RemoveInstalledEventDialog
import com.prirero.reraa17.R
import com.prirero.android.domain.data.model.PrireRoEvent
import com.prirero.android.eventlist.view.EventListFilterLayout
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import kotlinx.coroutines.runBlocking
import o.DatadogUserInfoProvider
import o.EventRegistry
import o.UserInfoApi
import o.UserInfoDeserializer
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The event list: installed events become rows with their titles and dates; an event without dates has unknown ones. */
@RunWith(RobolectricTestRunner::class)
class EventListJobsTest {

    /**
     * A non-active event whose description map sets the title and, optionally, start_date and
     * end_date in seconds; the eid also varies the key and the code.
     */
    private fun event(eid: String, description: Map<String, Any>) = PrireRoEvent(
        eid, "p1", "$eid-p1", "CODE$eid", "key", "", false, false, false, listOf("en"), "", "", "", emptyMap(),
        "http://127.0.0.1", "", "", description, emptyMap(), emptyMap(), emptyMap(), emptyMap(), "", emptyMap(),
        emptyMap(), emptyMap(), emptyMap(), "", emptyMap(), 0L, emptyMap(), emptyMap(), emptyMap(), "UTC",
        "production", false, false, emptyMap(), ""
    )

    @Test
    fun installedEventsAreListedWithTitleAndDates() = runBlocking {
        // the repository the view model reads (the locator keeps the first test application's database)
        val dao = DatadogUserInfoProvider.deserializer.db.getPrireRoDao()
        // A title given as a language map reads as its en value.
        dao.insertEvent(event("e1", mapOf("title" to mapOf("en" to "Summit"), "start_date" to 1_900_000_000, "end_date" to 1_900_086_400)))
        // A plain string title and no dates at all.
        dao.insertEvent(event("e2", mapOf("title" to "Expo")))
        // With no repository passed, the view model reads the locator's repository, whose database
        // received these inserts.
        val viewModel = EventListViewModel(SavedStateHandle())
        // An observer keeps the LiveData active so that it produces a value.
        viewModel.eventsRowList.observeForever { }
        // Pumps the main looper for up to 10 seconds until rows arrive; if time runs out, the !!
        // below fails.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.eventsRowList.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        // Keyed by title; containsAll allows for other events left in the shared database by
        // earlier tests.
        val rows = viewModel.eventsRowList.value!!.rows.associateBy { it.title }
        assertTrue(rows.keys.containsAll(setOf("Summit", "Expo")))
        // A start_date of 1_900_000_000 seconds becomes a DateTime of 1_900_000_000_000
        // milliseconds.
        assertEquals(DateTime(1_900_000_000_000L), rows["Summit"]!!.startTime)
        // The start lies after the current time, so the status is UPCOMING.
        assertEquals(EventListViewModel.EventTimeStatus.UPCOMING, rows["Summit"]!!.timeStatus())
        assertEquals(EventListViewModel.EventTimeStatus.UNKNOWN, rows["Expo"]!!.timeStatus())
    }

    @Test
    fun anEventThatHasStartedAndNotEndedIsCurrent() {
        // In seconds, the same unit as the description dates.
        val now = System.currentTimeMillis() / 1000
        // fromEvent builds a row straight from an event, without a view model; the event started
        // an hour ago and ends in an hour.
        val row = EventListAdapter.fromEvent(event("e3", mapOf("title" to "Fair", "start_date" to now - 3600, "end_date" to now + 3600)))
        assertEquals(EventListViewModel.EventTimeStatus.CURRENT, row.timeStatus())
    }

    @Test
    fun anEventSelectedAfterTheListWasMadeIsShownAsTheCurrentOne() {
        // A separate repository on the locator's Retrofit and database, handed to the view model
        // so the test can set the selection on it.
        val repository = UserInfoDeserializer(DatadogUserInfoProvider.retrofit.create(UserInfoApi::class.java), DatadogUserInfoProvider.database())
        try {
            val viewModel = EventListViewModel(SavedStateHandle(), repository)
            val fair = event("e4", mapOf("title" to "Fair"))
            // Selected only after the view model was built, yet the LiveData must still show it.
            repository.event = fair
            viewModel.selectedEventLive.observeForever { }
            // assertSame requires the very instance that was set.
            assertSame(fair, viewModel.selectedEventLive.value)
        } finally {
            // later tests expect no selected event
            UserInfoDeserializer(DatadogUserInfoProvider.retrofit.create(UserInfoApi::class.java), DatadogUserInfoProvider.database())
        }
    }

    @Test
    fun theAllFilterIsSelectedWhenTheFiltersAreShown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Built in code with the activity as context; each filter view carries its FilterType as
        // its tag.
        val filters = EventListFilterLayout(activity)
        assertTrue(filters.findViewWithTag<View>(EventListFilterLayout.FilterType.ALL).isSelected)
        assertFalse(filters.findViewWithTag<View>(EventListFilterLayout.FilterType.PAST).isSelected)
    }

    /** The deletion question open over the list does not stop the app when the screen is turned; it closes. */
    @Test
    fun anOpenDeletionQuestionClosesWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // The tag given to show is how the fragment is looked up after recreation.
        RemoveInstalledEventDialog(EventListViewModel(SavedStateHandle()), event("e5", mapOf("title" to "Fair")))
            .show(controller.get().supportFragmentManager, "remove_installed_event_dialog")
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag("remove_installed_event_dialog"))
    }

    /** The event's policies open over the list do not stop the app on OK after the screen is turned; they close. */
    @Test
    fun anOpenEventPolicyDialogClosesWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // Built through newInstance, with an empty requirements list passed as a serializable
        // argument.
        EventPolicyDialog.newInstance {}
            .apply { arguments = Bundle().apply { putSerializable(EventPolicyDialog.LEGAL_REQUIREMENTS_ARG, ArrayList<LegalRequirement>()) } }
            .show(controller.get().supportFragmentManager, "event_policy_dialog")
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag("event_policy_dialog"))
    }

    @Test
    fun theOpenEventsListScriptEventLeadsToTheEventList() {
        // create() only, rather than setup(), so the activity is created but never started or
        // resumed.
        val activity = Robolectric.buildActivity(PrireRoActivity::class.java).create().get()
        // The primary navigation fragment is the app's nav host, which gives access to its
        // navController.
        val host = activity.supportFragmentManager.primaryNavigationFragment as PrireRoNavHostFragment

        // fromMap reads the method name and the params, and toFunction().execute runs the result
        // against the host.
        EventRegistry.fromMap(mapOf("method" to "openeventslist", "params" to mapOf("from" to "menu"))).toFunction().execute(host)

        // the screen itself stops in CoreFragment.onCreate (hidden value), so the looper is not run
        val entry = host.navController.currentBackStackEntry!!
        // The top of the back stack is the event list destination.
        assertEquals(R.id.fragment_event_list, entry.destination.id)
        // The params map is passed on as the serializable params argument.
        assertEquals(mapOf("from" to "menu"), entry.arguments!!.getSerializable("params"))
    }
}
