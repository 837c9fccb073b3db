/*
 * Runs the sessions screen's list code under Robolectric: SessionsModelAdapter narrows its rows by
 * the document's "Track" filter, and GroupedListRecyclerAdapter lists, groups and searches rows.
 * The sessions filter works on its own thread and reports through a FilteringFinishedListener, so
 * each filter pass is awaited by counting listener calls while the main looper is idled. Every
 * test builds its rows with the session helper: a title plus RenderValues holding title and track.
 * The last test calls clearSearch on a SessionsNavFragment that was never attached, so its view
 * does not exist.
 */
package com.prirero.android.fragments

import com.prirero.android.adapters.listviews.FilteringFinishedListener
import com.prirero.android.adapters.listviews.FilteringFinishedListener.FilterResult
import com.prirero.android.adapters.listviews.SessionsModelAdapter
import com.prirero.android.adapters.recyclerviews.GroupedListRecyclerAdapter
import com.prirero.android.models.Filter
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.navdoc.DecoratedNavDoc
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo
import com.prirero.android.utils.ObjectMapperFactory
import com.prirero.android.utils.RenderValues
import o.DatadogUserInfoProvider
import o.UserInfoApi
import o.UserInfoDeserializer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** A page of the sessions screen: its sessions, narrowed by the document's filters and a search. */
@RunWith(RobolectricTestRunner::class)
class SessionsJobsTest {

    /**
     * The single filter is titled "Track" and its template is {{track}}, so each row's choice
     * value comes from the track entry in that row's RenderValues.
     */
    private val doc = ObjectMapperFactory.getMapper().readValue(
        """{"id":"sessions","navtype":"sessionslist_nav","filter":[{"title":"Track","template":"{{track}}"}]}""",
        SessionsNavDoc::class.java
    )

    /** As before an event is installed (an earlier test may leave one): with one, RenderValues stops in its hidden lookups. */
    @Before
    fun noEvent() {
        UserInfoDeserializer(DatadogUserInfoProvider.retrofit.create(UserInfoApi::class.java), DatadogUserInfoProvider.database())
    }

    /**
     * The title is set on the row directly and also placed in rawData; the filter and the grouping
     * read only the track key from rawData.
     */
    private fun session(title: String, track: String) = BaseSessionRowInfo().apply {
        this.title = title
        rawData = RenderValues(mapOf("title" to title, "track" to track))
    }

    @Test
    fun filtersKeepTheSessionsOfTheSelectedChoicesAndSayWhenNoneIsLeft() {
        // Holds the last result the listener reported, so each assertion checks the outcome of the
        // most recent pass.
        var result: FilterResult? = null
        // Each filter pass bumps this count once, so awaitCalls can wait for the first pass (1)
        // and then the second (2) without mixing them up.
        var calls = 0
        val adapter = SessionsModelAdapter(FilteringFinishedListener { result = it; calls++ }, RuntimeEnvironment.getApplication(), doc,
            listOf<BaseRowInfo>(session("Keynote", "Main"), session("Kotlin", "Dev, Mobile"), session("Lunch", "Break")))
        // Choice indices into this list: 0 is "Main", 1 is "Mobile", 2 is "Gone". No row has the
        // track "Gone".
        val filters = FiltersDocument(arrayListOf(Filter("Track", arrayListOf("Main", "Mobile", "Gone"), false)))

        // Picks index 1, "Mobile". Only "Kotlin", with track "Dev, Mobile", contains it, so one
        // group is left and the result is SOME_MATCH.
        filters.selectedFilterChoices[0] = hashSetOf(1)
        // Done once. The second pass changes only selectedFilterChoices on the same
        // FiltersDocument and filters again, so the adapter reads the selection at filter time.
        adapter.filter.setSelectedFilters(filters)
        // A null constraint means no search text; only the selected choices narrow the rows.
        adapter.filter.filter(null)
        awaitCalls { calls == 1 }
        assertEquals(listOf("Kotlin"), (0 until adapter.groupCount).map { adapter.getGroup(it).rowInfo.title })
        assertEquals(FilterResult.SOME_MATCH, result)

        // Index 2 is "Gone". No row matches it, so the count drops to 0 and the result becomes
        // NOTHING_MATCH_FILTERS rather than SOME_MATCH.
        filters.selectedFilterChoices[0] = hashSetOf(2)
        adapter.filter.filter(null)
        awaitCalls { calls == 2 }
        assertEquals(0, adapter.groupCount)
        assertEquals(FilterResult.NOTHING_MATCH_FILTERS, result)
    }

    @Test
    fun aPlainListShowsItsRowsAsTheyCame() {
        // Has no decoration_type and no index_key, so the adapter has nothing to group by.
        val plain = ObjectMapperFactory.getMapper().readValue("""{"id":"people","navtype":"list_nav"}""", DecoratedNavDoc::class.java)
        val adapter = GroupedListRecyclerAdapter(plain)
        adapter.addAll(listOf<BaseRowInfo>(session("Keynote", "Main"), session("Lunch", "Break")))
        // Without grouping, visibleList keeps the rows in the order addAll received them.
        assertEquals(listOf("Keynote", "Lunch"), adapter.visibleList.map { it.title })
    }

    @Test
    fun theRowsOfAPlainListHaveNoHeader() {
        val plain = ObjectMapperFactory.getMapper().readValue("""{"id":"people","navtype":"list_nav"}""", DecoratedNavDoc::class.java)
        val adapter = GroupedListRecyclerAdapter(plain)
        adapter.addAll(listOf<BaseRowInfo>(session("Keynote", "Main")))
        // -1 is the header id the adapter gives a row of a list without grouping.
        assertEquals(-1L, adapter.getHeaderId(0))
    }

    @Test
    fun aSearchAfterPickingAGroupStillFindsTheRowsOfEveryGroup() {
        // Groups rows by the rendered {{track}}: "Keynote" falls under Main and "Lunch" under
        // Break.
        val grouped = ObjectMapperFactory.getMapper().readValue(
            """{"id":"people","navtype":"list_nav","decoration_type":"GroupedDecoration","index_key":"{{track}}"}""",
            DecoratedNavDoc::class.java
        )
        val adapter = GroupedListRecyclerAdapter(grouped)
        adapter.addAll(listOf<BaseRowInfo>(session("Keynote", "Main"), session("Lunch", "Break")))

        // The order matters: picking a header narrows the list to Main, resetting drops that
        // choice, and only then does the empty search run. After that, rows of both groups must be
        // back.
        adapter.filterByHeader("Main")
        adapter.resetFilterByHeader()
        adapter.search("")

        assertEquals(listOf("Keynote", "Lunch"), adapter.visibleList.map { it.title })
    }

    @Test
    fun clearingTheSearchBeforeTheSearchBoxIsMadeEmptiesTheSearchText() {
        // Never attached to an activity, so the search box does not exist yet; clearSearch must
        // still empty searchText and not fail on the missing view.
        val screen = SessionsNavFragment()
        screen.searchText = "Kotlin"
        screen.clearSearch()
        assertEquals("", screen.searchText)
    }

    /** The filter runs on its own thread and answers on the main looper. */
    private fun awaitCalls(done: () -> Boolean) {
        // Waits at most 5 seconds. On timeout the loop just ends and the assertions after it fail.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // Gives the filter thread time to work; idling the main looper then runs the result it
            // posted there.
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }
}
