/*
 * Routes a function call by its parameters. A stream id starts the live activity. Otherwise a URL
 * opens in the in-app player when the allowlist accepts it, or in a custom tab when it does not.
 * When neither parameter is present, nothing happens.
 */
package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.reraa17.R
import android.net.Uri
import androidx.core.os.bundleOf
import com.prirero.android.utils.fragments.ChromeCustomTabsNavigator
import shared.LiveActivity
import o.WebLinkAllowlist
import o.ErrorReporter

class PictureInPictureFunction : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        try {
            // The unsafe cast throws ClassCastException for a non-string "url", which the catch
            // below reports; the stream id uses a safe cast, so a non-string value becomes null.
            val url = parameters["url"] as String?
            val streamId = parameters[""] as? String
            when {
                // A stream id wins over a URL when both are present.
                streamId != null -> launchLiveSession(fragment, streamId)
                url != null -> {
                    when {
                        WebLinkAllowlist.isAllowed(url) ->
                            fragment.findNavController()
                                .navigate(
                                    R.id.to_fragment_player,
                                    PlayerFragment.playerArgs(url, null, false)
                                )
                        else -> fragment.findNavController()
                            .navigate(R.id.to_custom_tab, bundleOf(ChromeCustomTabsNavigator.URI_KEY to Uri.parse(url)))
                    }
                }
            }
        } catch (ex: Exception) {
            // Cast, navigation and activity-start failures all end here and are reported instead
            // of propagating to the caller.
            ErrorReporter.report(ex)
        }
    }

    fun launchLiveSession(fragment: Fragment, liveStreamId: String) {
        // requireActivity throws IllegalStateException when the fragment is detached; only calls
        // made through execute are covered by its catch.
        val safeContext = fragment.requireActivity()
        fragment.requireActivity().startActivity(
            LiveActivity.createIntent(safeContext, null, liveStreamId)
        )
    }
}
