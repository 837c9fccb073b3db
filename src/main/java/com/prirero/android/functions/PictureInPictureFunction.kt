package com.prirero.android.functions

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.prirero.android.ui.player.PlayerFragment
import com.prirero.reraa17.R
import o.ArgumentFactory
import o.HostActivity
import o.WebLinkAllowlist
import o.report

class PictureInPictureFunction : PrireRoFunction() {

    override fun execute(fragment: Fragment) {
        try {
            val url = parameters["url"] as String?
            val streamId = parameters[""] as? String
            when {
                streamId != null -> launchLiveSession(fragment, streamId)
                url != null -> {
                    when {
                        WebLinkAllowlist.isAllowed(url) ->
                            fragment.findNavController()
                                .navigate(
                                    R.id.to_fragment_player,
                                    PlayerFragment.newInstance(url, null, false)
                                )
                        else -> fragment.findNavController()
                            .navigate(R.id.to_custom_tab, ArgumentFactory.create(url))
                    }
                }
            }
        } catch (ex: Exception) {
            ex.report()
        }
    }

    fun launchLiveSession(fragment: Fragment, liveStreamId: String) {
        val safeContext = fragment.requireActivity()
        fragment.requireActivity().startActivity(
            HostActivity.login(safeContext, null, liveStreamId)
        )
    }
}
