/*
 * The "nativecalendar" URL function: its URL-encoded JSON query becomes a calendar insert intent
 * that is started for a result from the given fragment. The helper registers a matching calendar
 * activity so the intent resolves. The tests read the intent Robolectric captured. Times in the
 * JSON are in seconds and appear in the intent in milliseconds. A missing end_date makes the end
 * equal to the start.
 */
package com.prirero.android.functions

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.provider.CalendarContract
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.net.URLEncoder
import o.EventRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** nativecalendar: a session goes to the calendar app with its times (seconds) and its all-day flag. */
@RunWith(RobolectricTestRunner::class)
class CalendarExportTest {
    /**
     * The Fragment is committed with commitNow, so it is attached before the URL function runs on
     * it.
     */
    private fun screenBesideACalendarApp(): Pair<FragmentActivity, Fragment> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = Fragment()
        activity.supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()
        val calendar = ComponentName("org.calendar", "org.calendar.Edit")
        // Without an activity that accepts ACTION_INSERT on content URIs of the calendar
        // authority, the insert intent would find nothing to handle it.
        shadowOf(activity.packageManager).addActivityIfNotPresent(calendar)
        shadowOf(activity.packageManager).addIntentFilterForActivity(calendar, IntentFilter(Intent.ACTION_INSERT).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("content"); addDataAuthority(CalendarContract.AUTHORITY, null)
        })
        return activity to screen
    }

    @Test
    fun nativeCalendarHandsTheSessionToTheCalendarApp() {
        val (activity, screen) = screenBesideACalendarApp()

        // end_date is sent as a string and start_date as a number; both still come out as
        // millisecond times.
        val params = URLEncoder.encode(
            """{"title":"Keynote","location":"Hall A","is_all_day":true,"start_date":1767261600,"end_date":"1767265200"}""", "UTF-8")
        EventRegistry.parse("prirero://nativecalendar?$params").toFunction().execute(screen)

        // The intent was started for a result, so it is read from the started-for-result record.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("Keynote", intent.getStringExtra(CalendarContract.Events.TITLE))
        // Seconds to milliseconds: 1767261600 × 1000 = 1767261600000.
        assertEquals(1767261600000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(1767265200000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
        assertTrue(intent.getBooleanExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false))
    }

    @Test
    fun aSessionWithoutAnEndDateEndsWhenItStarts() {
        val (activity, screen) = screenBesideACalendarApp()

        // No end_date and no all-day flag, only a start.
        val params = URLEncoder.encode("""{"title":"Keynote","start_date":4102444800}""", "UTF-8")
        EventRegistry.parse("prirero://nativecalendar?$params").toFunction().execute(screen)

        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(4102444800000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        // The end falls back to the start: 4102444800 seconds becomes 4102444800000 for both
        // times.
        assertEquals(4102444800000L, intent.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
    }
}
