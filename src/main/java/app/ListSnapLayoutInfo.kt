/*
 * Supplies snapping geometry for a scrolling list and reads every value live from listState's
 * current layout info. A derived current item anchors the distance estimates, and averageGap()
 * turns the visible items into a per-item stride for reaching items off screen.
 * determineTargetIndex combines these with fling velocity to choose an index, clamped to the valid
 * range.
 */
package app

import androidx.preference.PreferenceGroup
import kotlin.collections.firstOrNull
import kotlin.collections.lastOrNull
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn
import kotlin.sequences.asSequence
import kotlin.sequences.firstOrNull
import kotlin.sequences.lastOrNull
import kotlin.sequences.map

class ListSnapLayoutInfo(val listState: ListScrollState, val snapOffsetForItem: (SnapLayoutInfo, SnapItemInfo) -> Int) : SnapLayoutInfo() {

    /**
     * This is always 0, and it serves both as the start scroll offset and as the start-edge
     * threshold in canScrollTowardsStart.
     */
    private val itemOffset: Int = 0

    // The last visible item whose offset has not gone past its snap offset
    private val currentItemState: ReadableValue<SnapItemInfo?> = SizeModifierFactory.derivedValueOf {
        // This is null when no item is visible or none qualifies, which sends distanceToIndexSnap
        // and determineTargetIndex to their fallbacks.
        listState.layoutInfoState.currentInfo().visibleItems().asSequence().map(::ListSnapItemInfo).lastOrNull { info ->
            info.offset() <= snapOffsetForItem(
                this,
                info
            )
        }
    }

    val endPadding: MutableValue<Int> = StateFunctions.mutableValueOf(0, null)

    /**
     * endPadding starts at 0, callers can change it, and it is subtracted from viewportEnd.
     */
    public final override fun endScrollOffset(): Int = listState.layoutInfoState.currentInfo().viewportEnd() - endPadding.current()

    override fun startScrollOffset(): Int = itemOffset

    public final override fun totalItemsCount(): Int = listState.layoutInfoState.currentInfo().totalItemsCount()

    public final override fun currentItem(): SnapItemInfo? = currentItemState.current()

    /**
     * False when nothing is visible; otherwise true if the first item's
     * RemoteActionCompatParcelizer() is above 0 or its IconCompatParcelizer() is below itemOffset.
     */
    public final override fun canScrollTowardsStart(): Boolean = listState.layoutInfoState.currentInfo().visibleItems().firstOrNull()?.let { info ->
        info.RemoteActionCompatParcelizer() > 0 || info.IconCompatParcelizer() < itemOffset
    } ?: false

    /**
     * Checks the last visible item against the final index, and checks its IconCompatParcelizer()
     * + write() against the padded viewport end.
     */
    public final override fun canScrollTowardsEnd(): Boolean = listState.layoutInfoState.currentInfo().visibleItems().lastOrNull()?.let { info ->
        info.RemoteActionCompatParcelizer() < listState.layoutInfoState.currentInfo().totalItemsCount() - 1 || info.IconCompatParcelizer() + info.write() > listState.layoutInfoState.currentInfo().viewportEnd() - endPadding.current()
    } ?: false

    public final override fun distanceToIndexSnap(i: Int): Int {
        val position: Int
        val coerceAtLeast: Int
        val target = listState.layoutInfoState.currentInfo().visibleItems().asSequence().map(::ListSnapItemInfo).firstOrNull { info -> info.index() == i }
        if (target != null) {
            position = target.offset()
            coerceAtLeast = snapOffsetForItem(this, target)
        } else {
            // Example: with averageGap() 110 and the current item at index 5, offset -20, i = 8
            // gives 330 - 20 = 310, minus the current item's snap offset.
            val info = currentItemState.current() ?: return 0
            // Not visible: estimate the position from the current item and the average item distance
            position = (averageGap() * (i - info.index())).roundToInt() + info.offset()
            coerceAtLeast = snapOffsetForItem(this, info)
        }
        return position - coerceAtLeast
    }

    // Average distance per visible item including spacing, or -1 when it cannot be measured
    private final fun averageGap(): Float {
        val list: ListLayout.Info = listState.layoutInfoState.currentInfo()
        // -1 marks any case that cannot be measured; determineTargetIndex treats any value of 0 or
        // less as having no stride.
        if (list.visibleItems().isEmpty()) {
            return -1.0f
        }
        val minByOrNull: PreferenceGroup.RemoteActionCompatParcelizer? = list.visibleItems().minByOrNull { info -> info.IconCompatParcelizer() }
        if (minByOrNull == null) {
            return -1.0f
        }
        val maxByOrNull2: PreferenceGroup.RemoteActionCompatParcelizer? = list.visibleItems().maxByOrNull { info -> info.IconCompatParcelizer() + info.write() }
        if (maxByOrNull2 == null) {
            return -1.0f
        }
        val min: Int = kotlin.math.min(minByOrNull.IconCompatParcelizer(), maxByOrNull2.IconCompatParcelizer())
        val max: Int = kotlin.math.max(minByOrNull.IconCompatParcelizer() + minByOrNull.write(), maxByOrNull2.IconCompatParcelizer() + maxByOrNull2.write()) - min
        // Example: three items with IconCompatParcelizer() 0, 110, 220 and write() 100 give a span
        // of 320, plus the first gap of 110 - 100 = 10, so 330 / 3 = 110.
        return if (max == 0) {
            -1.0f
        } else {
            val sizeInfoExtensions: ListLayout.Info = listState.layoutInfoState.currentInfo()
            ((max + (if (sizeInfoExtensions.visibleItems().size >= 2) sizeInfoExtensions.visibleItems()[1].IconCompatParcelizer() - (sizeInfoExtensions.visibleItems()[0].IconCompatParcelizer() + sizeInfoExtensions.visibleItems()[0].write()) else 0)).toFloat() / list.visibleItems().size.toFloat())
        }
    }

    public final override fun determineTargetIndex(velocity: Float, decaySpec: DecaySpec<Float>, maximumFlingDistance: Float): Int {
        // Returns -1 when no item is current, and the current index when no stride is available.
        val info = currentItemState.current() ?: return -1
        val averageGap: Float = averageGap()
        if (averageGap <= 0.0f) {
            return info.index()
        }
        val distanceToCurrent: Int = distanceToIndexSnap(info.index())
        val distanceToNext: Int = distanceToIndexSnap(info.index() + 1)
        // A slow fling snaps to whichever of the current and next item is nearer; a tie goes to
        // the next item.
        if (abs(velocity) < 0.5f) {
            var i: Int = info.index()
            if (abs(distanceToCurrent) >= abs(distanceToNext)) {
                i = info.index() + 1
            }
            return i.coerceIn(0, listState.layoutInfoState.currentInfo().totalItemsCount() - 1)
        }
        val flingDistance: Float = StateFunctions.decayTarget(decaySpec, velocity).coerceIn(-maximumFlingDistance, maximumFlingDistance)
        // Negative velocity measures from the next item and can't end above 0; positive velocity
        // measures from the current item and can't end below 0.
        val root: Float = if (velocity < 0.0f) {
            (flingDistance + distanceToNext).coerceAtMost(0.0f)
        } else {
            (flingDistance + distanceToCurrent).coerceAtLeast(0.0f)
        }
        // Example: stride 100, current index 5, distanceToCurrent -30, positive velocity and
        // flingDistance 250 give root 220, then (220 + 30) / 100 = 2.5, which rounds to 3, so the
        // index is 8 before clamping.
        val coerceIn: Int = info.index() + (root / averageGap.toDouble() - distanceToCurrent / averageGap.toDouble()).roundToInt()
        return coerceIn.coerceIn(0, listState.layoutInfoState.currentInfo().totalItemsCount() - 1)
    }
}
