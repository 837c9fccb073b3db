/*
 * Composable that hosts a PlayerView in an AndroidView and attaches or detaches the shared
 * PlaybackManager player according to isPlaying. When playing, the update lambda connects the
 * player, the analytics listener and the tap handler; otherwise it removes them. A lifecycle
 * observer repeats the same attach and detach on start and stop. PlayerDisposable removes that
 * observer and detaches the view when the composable leaves composition.
 */
package o

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.prirero.android.utils.analytics.events.LiveStreamEvent

@Composable
fun FeedVideo(
    mode: RepeatMode,
    isPlaying: Boolean,
    videoUrl: String,
    videoId: String,
    contentId: String?,
    onEvent: (LiveStreamEvent) -> Unit
) {
    val playerKey = videoId.calculateHashKey()
    val context = LocalContext.current
    // Keyed on videoUrl, so a new URL builds a fresh view instead of reusing the old one.
    val playerView = remember(videoUrl) { PlayerView(context).apply { setResizeModeToZoom() } }
    // Keyed on contentId so the same listener instance can later be found and removed from the
    // controller's list.
    val listener = remember(contentId) {
        LiveStreamAnalyticsListener(contentId, onEvent)
    }
    AndroidView(
        factory = { playerView },
        update = remember(isPlaying, playerKey, listener, contentId) {
            { view: PlayerView ->
                if (isPlaying && PlaybackManager.current().isReleased.not()) {
                    PlaybackManager.current().run {
                        acquire(true)
                        prepare(playerKey)
                        listeners += listener
                        view.setController(this)
                    }
                    view.setListener(PlayerClickListener(view, contentId, playerKey))
                } else {
                    // Removal relies on the remembered listener being the same instance that was
                    // added in the playing branch.
                    view.controller?.listeners?.remove(listener)
                    view.controller?.let { it.player.playWhenReady = false }
                    view.setController(null)
                    view.setListener(null)
                }
            }
        },
        modifier = with(mode) {
            Modifier
                .padding(top = 8.dp)
                .align(Alignment.CenterHorizontally)
                .aspectRatio(1.77f)
                .videoFrame()
        }
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, so the observer is built once per entry into composition.
    DisposableEffect(Unit) {
        val lifecycle = lifecycleOwner.lifecycle
        val observer = PlayerLifecycleObserver(
            isPlaying,
            playerView,
            playerKey,
            listener,
            contentId
        )
        lifecycle.addObserver(observer)
        PlayerDisposable(lifecycle, observer, playerView, listener)
    }
}
