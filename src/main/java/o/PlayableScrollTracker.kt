/*
 * Picks which visible RecyclerView item should play. When scrolling settles to idle,
 * scrollListener calls updateScrollable, which scans the visible adapter positions for the first
 * playable holder. It stops the previously tracked holder and starts the new one; when none is
 * found, it clears the repository's active item and source and notifies. Nothing happens while the
 * repository state blocks autoplay, and an IllegalStateException is thrown if the repository was
 * never set up.
 */
package o

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import common.RepositorySingleVideoPlaying as Playable
import common.VideoPlayerRepository as PlaybackRepository
import java.lang.ref.WeakReference

class PlayableScrollTracker {

    /**
     * Held weakly so a detached holder is not kept alive; if it has been collected, get() returns
     * null, and the comparison below then treats any found holder as a change.
     */
    var currentScrollable: WeakReference<Playable?> = WeakReference(null)

    /**
     * Buffer for the staggered-grid position lookups, allocated on first use with the span count
     * and reused afterwards.
     */
    private var spanIndices: IntArray? = null

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                // Only the idle state triggers a re-evaluation, so items are not started and
                // stopped repeatedly during a drag or fling.
                RecyclerView.SCROLL_STATE_IDLE -> updateScrollable(recyclerView)
                else -> Unit
            }
        }
    }

    /**
     * Starts the first playable item in the visible range and stops the previously started one.
     */
    @Suppress("ComplexMethod", "NestedBlockDepth", "ReturnCount")
    fun updateScrollable(recyclerView: RecyclerView) {
        val deliveryState = PlaybackRepository.getInstance()?.state
            ?: error("You have to setup the repository before accessing it using setup(context) method.")
        if (deliveryState.autoPlayBlocked) {
            return
        }

        val layoutManager = recyclerView.layoutManager
        val (firstVisible, lastVisible) = when {
            layoutManager == null -> return
            layoutManager is LinearLayoutManager -> {
                layoutManager.findFirstVisibleItemPosition() to layoutManager.findLastVisibleItemPosition()
            }
            // Only single-span staggered grids are handled; with one span, the first entry of each
            // returned array is the whole answer.
            layoutManager is StaggeredGridLayoutManager && layoutManager.spanCount == 1 -> {
                val spanCount = layoutManager.spanCount
                val spanIndices = this.spanIndices ?: IntArray(spanCount).also { this.spanIndices = it }
                require(spanIndices.size >= spanCount) {
                    "Provided int[]'s size must be more than or equal to span count. Expected:$spanCount, " +
                        "array size:${spanIndices.size}"
                }
                layoutManager.findFirstVisibleItemPositions(spanIndices).firstOrNull() to
                    layoutManager.findLastVisibleItemPositions(spanIndices).firstOrNull()
            }
            else -> return
        }

        // firstOrNull yields null for an empty array, and a negative value means no position; for
        // example, an empty list reports -1, so the method returns.
        if (firstVisible == null || lastVisible == null) return
        if (firstVisible < 0 || lastVisible < 0 || lastVisible < firstVisible) {
            return
        }

        // Null and non-Playable holders are dropped by filterIsInstance, and the lazy sequence
        // stops at the first holder whose isPlayable is true.
        val activity: Playable? =
            (firstVisible..lastVisible).asSequence().map(recyclerView::findViewHolderForAdapterPosition).filterIsInstance(Playable::class.java)
                .find { it.isPlayable() }

        // Scrolling from holder A to holder B stops A, then starts B; if B is null, the run block
        // clears the active playback instead.
        if (currentScrollable.get() != activity) {
            currentScrollable.get()?.stop()
            currentScrollable = WeakReference(activity)
            currentScrollable.get()?.start() ?: run {
                // Nothing playable is visible: clear the active playback.
                val state = PlaybackRepository.getInstance()?.state
                    ?: error("You have to setup the repository before accessing it using setup(context) method.")
                state.activeItem = null
                state.activeSource = null
                state.notifyChanged()
            }
        } else if (currentScrollable.get() == activity && activity != null && activity.isStopped()) {
            currentScrollable.get()?.start()
        }
    }
}
