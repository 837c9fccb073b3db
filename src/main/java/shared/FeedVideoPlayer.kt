package shared

import com.prirero.android.utils.analytics.events.LiveStreamEvent
import common.VideoPlayerRepository
import o.AppContextHolder
import o.NetworkStatus

/** The home feed's video player: the app's one player, handed to the feed item that plays. */
fun videoPlayer(): FeedVideoPlayer = FeedVideoPlayer

object FeedVideoPlayer {
    val repository: VideoPlayerRepository
        get() {
            VideoPlayerRepository.setup(AppContextHolder.get())
            return VideoPlayerRepository.getInstance()!!
        }

    /** True while the playing video is shown full screen: the feed then keeps it playing. */
    var isFullscreen = false

    /** The feed item that holds the player. */
    var currentItemId: String?
        get() = repository.state.activeItem as String?
        set(value) {
            repository.state.activeItem = value
        }

    var currentUrl: String?
        get() = repository.controller.currentUrl
        set(value) {
            repository.controller.currentUrl = value
        }

    private var listener: PlayerListener? = null

    /** Plays [url] for the feed item [itemId]; its playback statistics go to [onAnalytics] as they come. */
    fun play(itemId: String, videoId: String?, url: String, onAnalytics: (LiveStreamEvent) -> Unit) {
        val controller = repository.controller
        if (currentItemId != itemId) {
            listener?.let { controller.listeners.remove(it) }
            listener = statisticsListener(videoId ?: itemId, onAnalytics).also { controller.listeners.add(it) }
            currentItemId = itemId
        }
        controller.load(url)
    }

    /** Stops the video; no feed item holds the player any more. */
    fun release() {
        val controller = repository.controller
        controller.stop()
        listener?.let { controller.listeners.remove(it) }
        listener = null
        currentItemId = null
        repository.state.notifyChanged()
    }

    private fun statisticsListener(mediaId: String, onAnalytics: (LiveStreamEvent) -> Unit) = object : PlayerListener {
        override fun sendStatistics(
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
        ) {
            onAnalytics(
                LiveStreamEvent(
                    mediaId,
                    "video",
                    LiveStreamEvent.PlayerEvent(
                        LiveStreamEvent.PlayerEvent.Source(attendeeId, contentId),
                        bufferingCount,
                        bufferingTimeTotalSeconds,
                        streamDuration
                    ),
                    LiveStreamEvent.NetworkInfo(NetworkStatus.getConnectionType()),
                    sessionId,
                    secondsPlayed,
                    platform,
                    appVersion,
                    listOf(eventUrl)
                )
            )
        }
    }
}
