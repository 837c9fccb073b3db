/*
 * Cleanup returned by FeedVideo's DisposableEffect; the observer is removed first so a later
 * onStart cannot reattach, then the analytics listener, controller and tap listener are detached.
 */
package o

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle

class PlayerDisposable(
    private val lifecycle: Lifecycle,
    private val observer: PlayerLifecycleObserver,
    private val view: PlayerView,
    private val listener: LiveStreamAnalyticsListener
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        view.controller?.listeners?.remove(listener)
        view.setController(null)
        view.setListener(null)
    }
}
