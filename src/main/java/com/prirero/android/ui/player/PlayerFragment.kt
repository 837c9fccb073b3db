package com.prirero.android.ui.player

import android.os.Bundle
import android.view.View
import android.widget.MediaController
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.prirero.android.databinding.FragmentMediaPlayerBinding
import com.prirero.reraa17.R

/**
 * The in-app video player (fragment_media_player): plays the video of its arguments in the platform's
 * VideoView, with a spinner until it is ready, under its title, and with playback controls when asked.
 */
class PlayerFragment : Fragment(R.layout.fragment_media_player) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentMediaPlayerBinding.bind(view)
        val args = requireArguments()
        args.getString(ARG_TITLE)?.let { requireActivity().title = it }
        if (args.getBoolean(ARG_CONTROLS)) {
            binding.videoView.setMediaController(MediaController(requireContext()).apply { setAnchorView(binding.videoView) })
        }
        binding.videoView.setOnPreparedListener {
            binding.loadingProgressBar.visibility = View.GONE
            binding.videoView.start()
        }
        binding.videoView.setVideoPath(args.getString(ARG_URL))
    }

    override fun onPause() {
        super.onPause()
        view?.let { FragmentMediaPlayerBinding.bind(it).videoView.pause() }
    }

    companion object {
        const val ARG_URL = "url"
        const val ARG_TITLE = "title"
        const val ARG_CONTROLS = "show_controls"

        /** The player's arguments: the video's URL, the title shown over it, whether it shows playback controls. */
        @JvmStatic
        fun playerArgs(url: String?, title: String?, showControls: Boolean): Bundle =
            bundleOf(ARG_URL to url, ARG_TITLE to title, ARG_CONTROLS to showControls)
    }
}
