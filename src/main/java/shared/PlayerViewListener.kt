package shared

/** The player view's own buttons (common.VideoPlayerView). */
interface PlayerViewListener {
    fun onCaptionsClicked()
}
