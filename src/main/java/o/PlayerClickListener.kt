/*
 * Tap handler for a PlayerView that opens the video through FeedHelper with the content id and
 * player key, doing nothing when the view has no activity.
 */
package o

import com.prirero.android.helpers.FeedHelper

class PlayerClickListener(
    private val view: PlayerView,
    private val contentId: String?,
    private val playerKey: String
) :
    PlayerViewListener {
    override fun onTap() {
        val activity = view.findActivity()
        if (activity != null) {
            FeedHelper.openVideo(activity, contentId, playerKey)
        }
    }

    override fun onHide() {
    }

    override fun onPlayingChanged(isPlaying: Boolean) {

    }
}
