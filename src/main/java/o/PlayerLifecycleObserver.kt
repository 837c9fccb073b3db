/*
 * Lifecycle observer that attaches the shared PlaybackManager player to a PlayerView on start and
 * detaches it on stop, mirroring FeedVideo's update lambda.
 */
package o

import androidx.lifecycle.LifecycleOwner

class PlayerLifecycleObserver(
    private val isPlaying: Boolean,
    private val view: PlayerView,
    private val playerKey: String,
    private val listener: LiveStreamAnalyticsListener,
    private val contentId: String?
) : LifecycleObserverCallbacks {
    override fun onStart(owner: LifecycleOwner) {
        // isPlaying is fixed at construction, so start only reattaches if the video was playing
        // when this observer was built.
        if (isPlaying && PlaybackManager.current().isReleased.not()) {
            PlaybackManager.current().run {
                acquire(true)
                prepare(playerKey)
                listeners += listener
                view.setController(this)
            }
            view.setListener(PlayerObserverClickListener(view, contentId, playerKey))
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        view.controller?.listeners?.remove(listener)
        // Pausing before dropping the controller keeps the player from running while the view is
        // stopped.
        view.controller?.let { it.player.playWhenReady = false }
        view.setController(null)
        view.setListener(null)
    }
}
