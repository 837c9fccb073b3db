/*
 * Turns an agenda row read from JSON into the session-details screen state. The row is first
 * converted with toSessionDetails, which also takes a date label. The result is then placed in a
 * SavedStateHandle under "ARGS_SESSION_DETAILS", where SessionDetailsPresenter reads it together
 * with the network state monitor. The test then checks the fields the presenter derives: hours,
 * location, speakers, tags and online state.
 */
package com.prirero.android.offline.sessiondetails

import androidx.lifecycle.SavedStateHandle
import app.SessionDetailsPresenter
import com.prirero.android.models.agenda.BaseAgendaRowInfo
import com.prirero.android.offline.sessiondetails.SessionDetailsFragment.Companion.toSessionDetails
import com.prirero.android.utils.ObjectMapperFactory
import o.DatadogUserInfoProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Session details: the agenda row handed to the screen becomes its state, with the connection it is shown on. */
@RunWith(RobolectricTestRunner::class)
class SessionDetailsJobsTest {

    @Test
    fun anAgendaRowBecomesTheSessionDetailsState() {
        val row = ObjectMapperFactory.getMapper().readValue(
            """{"row_type":"regular","id":"s1","title":"Keynote","start":"09:00","end":"10:30","subtitle":"Hall A",
               "description":"<b>Opening</b>","registered":true,
               "inline_images":[{"title":"Ada Lovelace","url":"a.png"},{"url":"b.png"}],
               "tags":[{"label":"AI","font_color":"#FFFFFF","background_color":"#0000FF"},{"label":"Talk"}]}""",
            BaseAgendaRowInfo::class.java
        )
        val monitor = DatadogUserInfoProvider.networkStateMonitor
        // The date label is handed in by the caller and not taken from the row.
        val details = row.toSessionDetails("Mon 12 Mar")
        val state = SessionDetailsPresenter(monitor, SavedStateHandle(mapOf("ARGS_SESSION_DETAILS" to details)))
            .sessionState.value

        // The hours come from joining start and end with " - ", giving "09:00 - 10:30". The
        // location is taken from the row's subtitle.
        assertEquals(listOf("s1", "Keynote", "Mon 12 Mar", "09:00 - 10:30", "Hall A"),
            listOf(state.id, state.title, state.date, state.hours, state.location))
        assertEquals(true, state.isUserRegistered)
        // an image without a title names no speaker; a tag without colours gets empty ones
        assertEquals(listOf("Ada Lovelace"), state.speakers)
        // The second tag has only a label, so both of its colours come out as empty strings
        // instead of null.
        assertEquals(listOf(SessionDetailsPresenter.Tag("AI", "#FFFFFF", "#0000FF"), SessionDetailsPresenter.Tag("Talk", "", "")), state.tags)
        // The online flag is whatever the monitor reports when the presenter builds the state.
        assertEquals(monitor.isConnected, state.isOnline)
    }
}
