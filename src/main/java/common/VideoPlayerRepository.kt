package common

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem

/**
 * The feed's one video player, handed from item to item so that one video plays at a time.
 */
class VideoPlayerRepository private constructor(context: Context) {
    val controller = Controller(context)

    class Controller(context: Context) {
        val player: ExoPlayer = ExoPlayer.Builder(context.applicationContext).build()

        fun setVideoUrl(url: String) {
            player.setMediaItem(MediaItem.fromUri(url))
            player.prepare()
        }

        fun setIsStarting(starting: Boolean) {
            player.playWhenReady = starting
        }
    }

    companion object {
        private var instance: VideoPlayerRepository? = null

        @JvmStatic
        fun setup(context: Context) {
            if (instance == null) instance = VideoPlayerRepository(context)
        }

        @JvmStatic
        fun getInstance(): VideoPlayerRepository? = instance
    }
}
