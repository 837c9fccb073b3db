package common

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.StyledPlayerView

/** The view a feed video plays in; it shows the player of the controller it is given. */
class VideoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StyledPlayerView(context, attrs) {

    fun setController(controller: VideoPlayerRepository.Controller?) {
        player = controller?.player
    }
}
