package common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.exoplayer2.ui.StyledPlayerView
import shared.PlayerViewListener

/** The view a feed video plays in; it shows the player of the controller it is given. */
class VideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledPlayerView(context, attrs) {

    val fullscreenButton: View? get() = findViewById(com.google.android.exoplayer2.ui.R.id.exo_fullscreen)

    val captionsButton: View? get() = findViewById(com.google.android.exoplayer2.ui.R.id.exo_subtitle)

    fun setController(controller: VideoPlayerRepository.Controller?) {
        player = controller?.player
    }

    /** The captions button tells the listener (the screen picks the caption track). */
    fun setListener(listener: PlayerViewListener?) {
        captionsButton?.setOnClickListener(listener?.let { View.OnClickListener { _ -> it.onCaptionsClicked() } })
    }

    fun setShowSubtitles(show: Boolean) {
        subtitleView?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
