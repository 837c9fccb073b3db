/*
 * Shows LoadingFragment as a dialog in a bare FragmentActivity and checks its title, its progress
 * views and its cancel button. The fragment's arguments come from loadingArgs. Each step that
 * changes fragments is followed by idling the main looper, so the pending transaction runs before
 * the views are read.
 */
package com.prirero.android.screens

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.prirero.android.fragments.LoadingFragment
import com.prirero.reraa17.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The loading screen (downloading_nav): a spinner or a progress ring under its title; cancel closes it. */
@RunWith(RobolectricTestRunner::class)
class LoadingScreenTest {
    @Test
    fun loadingScreenShowsItsTitleAndProgressAndClosesOnCancel() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The fullscreen theme is set before the fragment is shown.
        activity.setTheme(R.style.Theme_PrireRo_Fullscreen)
        val loading = LoadingFragment()
        // With false as the first argument, the assertions below expect the definite progress ring
        // to show and the spinner to be GONE.
        loading.arguments = LoadingFragment.loadingArgs(false, "Downloading the event")
        loading.show(activity.supportFragmentManager, "loading")
        shadowOf(Looper.getMainLooper()).idle()

        val view = loading.requireView()
        assertEquals("Downloading the event", view.findViewById<TextView>(R.id.loading_title).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.definite_circle_bar).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.loading_progressBar).visibility)
        // The ring starts at "0%".
        assertEquals("0%", view.findViewById<TextView>(R.id.progress_text).text.toString())

        // Clicking cancel dismisses the fragment. The idle after it lets the removal take effect
        // before isAdded and the tag lookup are checked.
        view.findViewById<View>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(loading.isAdded)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("loading") == null)
    }
}
