package shared

/** What the media player (common.VideoPlayerRepository.Controller) tells the screen that plays. */
interface PlayerListener {
    /** The statistics of a played media, when its playback stops or another media is loaded. */
    fun sendStatistics(
        sessionId: String,
        eventId: String?,
        attendeeId: String?,
        contentId: String?,
        platform: String?,
        appVersion: String,
        secondsPlayed: Int,
        bufferingCount: Int,
        bufferingTimeTotalSeconds: Int,
        streamDuration: Long,
        eventUrl: String
    )

    fun onSubtitlesTracksInfoChanged(sttCaptions: List<CaptionTrack>) {}

    fun onBuffering(loading: Boolean) {}

    fun onPlaying() {}
}
