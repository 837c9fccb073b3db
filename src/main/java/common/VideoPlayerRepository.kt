/*
 * Keeps one ExoPlayer for the whole app, so only one feed video plays at a time. setup creates the
 * single instance, and getInstance returns it. Screens record the item and source holding the
 * player in State, and clearing activeItem pauses playback. Controller loads URLs, forwards
 * buffering, playing and caption-track events to registered listeners, and switches captions
 * through its track selector. Each time a new URL is loaded or playback stops, it sends the play
 * statistics for the previous media and starts a fresh count.
 */
package common

import android.content.Context
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.analytics.PlaybackStatsListener
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import o.AppManifestSource
import o.UserInfoDeserializer
import shared.CaptionTrack
import shared.PlayerListener
import java.util.UUID

/**
 * The feed's one video player, handed from item to item so that one video plays at a time.
 */
class VideoPlayerRepository private constructor(context: Context) {
    /**
     * Created once with the repository, so every screen drives the same player.
     */
    val controller = Controller(context)

    /** Which list item holds the shared player, and whether autoplay is held back. */
    val state = State()

    inner class State {
        var autoPlayBlocked = false
        // Typed Any, so any object can mark itself as the holder; notifyChanged reacts only to it
        // being null.
        var activeItem: Any? = null
        var activeSource: Any? = null

        /** Stops the shared player once no item holds it. */
        fun notifyChanged() {
            // Only playWhenReady is cleared, so the player pauses with its media still loaded.
            if (activeItem == null) controller.setIsStarting(false)
        }
    }

    class Controller(context: Context) {
        /** The player's track selector: captions are switched off and on through its parameters. */
        val captionSelector = DefaultTrackSelector(context.applicationContext)
        /**
         * Built on the application context, so the player outlives any screen that shows it.
         */
        val player: ExoPlayer = ExoPlayer.Builder(context.applicationContext).setTrackSelector(captionSelector).build()
        /**
         * load compares against this value to tell a new media from a resume.
         */
        var currentUrl: String? = null
        var currentMedia: MediaItem? = null
        /**
         * Notified in insertion order. Each callback loop iterates a copy, so a listener may
         * remove itself during a callback.
         */
        val listeners: MutableSet<PlayerListener> = LinkedHashSet()
        /**
         * The first argument turns off keeping the full playback history; only the combined totals
         * are read.
         */
        private var stats = PlaybackStatsListener(false, null)
        /**
         * Identifies one counted playback and is renewed after each report.
         */
        private var sessionId = UUID.randomUUID().toString()
        /** The media whose playback the statistics count (the screens clear currentUrl before they stop). */
        private var playedUrl: String? = null

        /** The caption tracks of the current media. */
        val subtitleTracks: List<CaptionTrack>
            get() = player.currentTracks.groups.filter { it.type == C.TRACK_TYPE_TEXT && it.length > 0 }.map {
                // The first format of each group gives the label and language; groups are kept
                // only when length > 0, so index 0 exists.
                val format = it.getTrackFormat(0)
                CaptionTrack(format.label, format.language, it.isSelected, it)
            }

        /**
         * Rebuilds the track list on each read.
         */
        val hasSubtitles: Boolean get() = subtitleTracks.isNotEmpty()

        init {
            // The statistics listener is attached here and is replaced after each report.
            player.addAnalyticsListener(stats)
            player.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Buffering is reported as true in STATE_BUFFERING and as false in every other
                    // state.
                    listeners.toList().forEach { it.onBuffering(playbackState == Player.STATE_BUFFERING) }
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    // Only the start of playback is reported; pauses are not sent.
                    if (isPlaying) listeners.toList().forEach { it.onPlaying() }
                }

                override fun onTracksChanged(tracks: Tracks) {
                    // The caption list is built once and the same list is sent to every listener.
                    val captions = subtitleTracks
                    listeners.toList().forEach { it.onSubtitlesTracksInfoChanged(captions) }
                }
            })
        }

        /**
         * Replaces the media without touching currentUrl or the statistics; playWhenReady stays as
         * it was.
         */
        fun setVideoUrl(url: String) {
            player.setMediaItem(MediaItem.fromUri(url))
            player.prepare()
        }

        fun setIsStarting(starting: Boolean) {
            player.playWhenReady = starting
        }

        /** Plays the media of the URL, from its start unless it is the media already loaded. */
        fun load(url: String) {
            // The same URL only resumes playback. For example, load(a) twice prepares a once;
            // load(b) after it reports a's statistics before switching.
            if (url != currentUrl) {
                // The previous media's statistics are sent before currentUrl and playedUrl point
                // to the new one.
                sendStatistics()
                currentUrl = url
                playedUrl = url
                currentMedia = MediaItem.fromUri(url).also { player.setMediaItem(it) }
                player.prepare()
            }
            player.playWhenReady = true
        }

        /** Stops playback; the listeners get the statistics of what was played. */
        fun stop() {
            // Statistics are sent before stopping, so they still describe the media just played.
            sendStatistics()
            player.stop()
        }

        fun selectCaption(track: CaptionTrack) {
            // Enables the text track type and forces the first track of the chosen group.
            captionSelector.setParameters(captionSelector.parameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setOverrideForType(TrackSelectionOverride(track.group.mediaTrackGroup, 0)).build())
        }

        private fun sendStatistics() {
            val playback = stats.combinedPlaybackStats
            val url = playedUrl
            // Nothing is sent when no media was loaded or when none of it played.
            if (url != null && playback.totalPlayTimeMs > 0) {
                // A failure reading the event gives null ids, and the URL then stands in for the
                // node URL.
                val event = runCatching { UserInfoDeserializer.event }.getOrNull()
                val version = AppManifestSource.appManifest()["version"]?.toString() ?: ""
                // Times are truncated to whole seconds; for example, 2500 ms is sent as 2.
                listeners.toList().forEach {
                    it.sendStatistics(sessionId, event?.eid, event?.pid, url, "android", version,
                        (playback.totalPlayTimeMs / 1000).toInt(), playback.totalRebufferCount,
                        (playback.totalRebufferTimeMs / 1000).toInt(), player.duration, event?.nodeUrl ?: url)
                }
            }
            // A new listener makes the next report count only playback from this point on; this
            // also happens when nothing was sent.
            player.removeAnalyticsListener(stats)
            stats = PlaybackStatsListener(false, null)
            player.addAnalyticsListener(stats)
            sessionId = UUID.randomUUID().toString()
        }
    }

    companion object {
        private var instance: VideoPlayerRepository? = null

        @JvmStatic
        fun setup(context: Context) {
            // Later calls are ignored, so the first context's application context builds the
            // player.
            if (instance == null) instance = VideoPlayerRepository(context)
        }

        @JvmStatic
        fun getInstance(): VideoPlayerRepository? = instance
    }
}
