package com.prirero.android.services

import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import com.prirero.android.fragments.dialogs.CaptionsBottomSheetDialogFragment
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.reraa17.R
import o.WebLinkAllowlist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MediaJobsTest {

    /** A media link plays in the app's player; a page, or a link that is not http(s), opens in a browser tab. */
    @Test
    fun onlyMediaLinksPlayInTheApp() {
        assertTrue(WebLinkAllowlist.isAllowed("https://cdn.example/talks/keynote.mp4"))
        assertTrue(WebLinkAllowlist.isAllowed("https://cdn.example/live/index.m3u8?token=1"))
        assertFalse(WebLinkAllowlist.isAllowed("https://www.example/agenda"))
        assertFalse(WebLinkAllowlist.isAllowed("https://cdn.example/poster.jpg"))
        assertFalse(WebLinkAllowlist.isAllowed("file:///sdcard/keynote.mp4"))
    }

    /** The player screen plays the video of its arguments under their title. */
    @Test
    fun playerPlaysTheGivenVideo() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PlayerFragment().apply { arguments = PlayerFragment.playerArgs("https://cdn.example/a.mp4", "Keynote", true) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()

        val videoView = fragment.requireView().findViewById<VideoView>(R.id.videoView)
        assertEquals("https://cdn.example/a.mp4", shadowOf(videoView).videoPath)
        assertEquals("Keynote", activity.title)
    }

    /** The captions sheet open over the player does not stop the app when the screen is turned; it closes. */
    @Test
    fun anOpenCaptionsSheetClosesWhenTheScreenIsRecreated() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        CaptionsBottomSheetDialogFragment(emptyList(), {}, {})
            .show(controller.get().supportFragmentManager, CaptionsBottomSheetDialogFragment.TAG)
        ShadowLooper.idleMainLooper()

        controller.recreate()
        ShadowLooper.idleMainLooper()

        assertNull(controller.get().supportFragmentManager.findFragmentByTag(CaptionsBottomSheetDialogFragment.TAG))
    }
}
