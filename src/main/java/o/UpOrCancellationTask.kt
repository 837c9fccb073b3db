/*
 * Runs one frame transform as a Runnable that passes its seven stored values to
 * FrameTransformer.transform. The companion holds swipe-anchor helpers. swipeableState fills in
 * defaults and hands off to buildSwipeable. buildSwipeable wraps the given modifier through
 * ModifierFactories.composed, first checking the anchors and seeding the owner's offsets. It then
 * launches AnchorsEffect, remembers one drag-stop handler per owner and returns a draggable built
 * from the owner's resolver. targetAnchor picks the anchor to settle on from the neighbours found
 * by boundsAround, and anchorKeyFor maps a state back to its anchor offset.
 */
package o

import android.graphics.Matrix
import android.graphics.Rect
import androidx.compose.foundation.gestures.Orientation
import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlin.jvm.internal.Intrinsics

// Hands the captured frame data to the transformer when run.
class UpOrCancellationTask(@JvmField val size: FrameTransformer, @JvmField val height: ImageFrame, @JvmField val matrix: Matrix, @JvmField val secondary: ImageFrame, @JvmField val rect: Rect, @JvmField val parcelizer: FrameOutput.Target, @JvmField val callback: CallbackToFutureAdapter.write): Runnable {
    override fun run() {
        // The stored values are passed in declaration order, and the transform runs on whatever
        // thread calls run.
        size.transform(height, matrix, secondary, rect, parcelizer, callback)
    }

    companion object {
        /**
         * Accepts a map of any value type and only delegates to anchorKeyFor, returning null when
         * no entry holds the value.
         */
        @JvmStatic
        fun lookupAnchor(map: Map<Float, *>, value: Any?): Float? {
            return anchorKeyFor(map, value)
        }

        /**
         * Callers may omit the last five arguments; the resistance default is derived from the
         * anchor keys, so it changes when the anchors change.
         */
        @JvmStatic
        fun <T> swipeableState(
                modifier: DefaultTextStyle,
                owner: TapPointerScope<T>,
                anchorsToSwipeStates: Map<Float, T>,
                orientation: Orientation,
                enabled: Boolean = true,
                reverseDirection: Boolean = false,
                interactionSource: InteractionSource.Mutable? = null,
                thresholds: (T, T) -> ThresholdConfig =
                        UpOrCancellationDefaults.defaultThresholds as (T, T) -> ThresholdConfig,
                resistance: ResistanceConfig? =
                        SwipeDefaults.resistanceFor(anchorsToSwipeStates.keys),
                velocityThreshold: Float = SwipeDefaults.velocityThreshold()
        ): DefaultTextStyle {

            return buildSwipeable(
                    modifier,
                    owner,
                    anchorsToSwipeStates,
                    orientation,
                    enabled,
                    reverseDirection,
                    interactionSource,
                    thresholds,
                    resistance,
                    velocityThreshold
            )
        }

        /**
         * The inspector lambda is only supplied when InspectorConfig.isEnabled() is true; the
         * second lambda does the real work on each composition.
         */
        private fun <T> buildSwipeable(
                modifier: DefaultTextStyle,
                owner: TapPointerScope<T>,
                anchorsToSwipeStates: Map<Float, T>,
                orientation: Orientation,
                enabled: Boolean,
                reverseDirection: Boolean,
                interactionSource: InteractionSource.Mutable?,
                thresholds: (T, T) -> ThresholdConfig,
                resistance: ResistanceConfig?,
                velocityThreshold: Float
        ): DefaultTextStyle {

            return ModifierFactories.composed(
                    modifier,
                    if (InspectorConfig.isEnabled()) {
                        // Records the modifier's arguments for inspection tools
                        { info: Any? ->
                            val inspector = info as Inspector.Info
                            // Properties are recorded in parameter order; velocityThreshold is
                            // wrapped with DpConverter.wrap instead of being stored as a raw
                            // Float.
                            inspector.properties.entries.add(NamedProperty("state", owner))
                            inspector.properties.entries.add(NamedProperty("anchors", anchorsToSwipeStates))
                            inspector.properties.entries.add(NamedProperty("orientation", orientation))
                            inspector.properties.entries.add(NamedProperty("enabled", enabled))
                            inspector.properties.entries.add(NamedProperty("reverseDirection", reverseDirection))
                            inspector.properties.entries.add(NamedProperty("interactionSource", interactionSource))
                            inspector.properties.entries.add(NamedProperty("thresholds", thresholds))
                            inspector.properties.entries.add(NamedProperty("resistance", resistance))
                            inspector.properties.entries.add(NamedProperty("velocityThreshold", DpConverter.wrap(velocityThreshold)))
                            Unit
                        }
                    } else {
                        // With inspection off, no arguments are recorded.
                        InspectorConfig.none()
                    },
                    { _: Any?, rawComposer: Any?, _: Any? ->
                        val composer = rawComposer as GroupRecorder
                        // Opens a group that the endGroup just before the result closes; any early
                        // return between them would leave the group unbalanced.
                        composer.startGroup(43594985)
                        val tracer = TraceHooks.tracer
                        if (tracer != null && tracer.isTracing()) {
                            Intrinsics.checkNotNullParameter("androidx.compose.material.swipeable.<anonymous> (Swipeable.kt:585)", "")
                        }
                        // An empty anchor map throws IllegalArgumentException before anything else
                        // is read.
                        require(anchorsToSwipeStates.isNotEmpty()) { "You must have at least one anchor." }
                        // Map keys are already unique, so only values need checking: {0f to A,
                        // 100f to A} gives 1 distinct value against size 2 and throws.
                        require(anchorsToSwipeStates.values.distinct().size == anchorsToSwipeStates.size) {
                            "You cannot have two anchors mapped to the same state."
                        }
                        val density = composer.consume(Locals.density() as CompositionLocalKey) as Density
                        val anchors = anchorsToSwipeStates
                        // Seeds the offsets from the current value while no anchors are set yet
                        if (((owner.anchorsState as SizeMode).getValue() as Map<*, *>).isEmpty()) {
                            // If the owner's current value is not among the anchors, anchorKeyFor
                            // returns null and the next line throws.
                            val initialOffset = anchorKeyFor<Any?>(anchors, (owner.valueState as SizeMode).getValue())
                            requireNotNull(initialOffset) { "The initial value must have an associated anchor." }
                            // Current and target are set to the same offset, so no movement is
                            // pending when the first anchors arrive.
                            owner.current.setValue(initialOffset)
                            owner.target.setValue(initialOffset)
                        }
                        // AnchorsEffect is keyed on both the anchors and the owner and receives
                        // the density read above along with the thresholds and resistance.
                        IntrinsicSize.launchEffect(anchors, owner,
                                AnchorsEffect(owner, anchors, resistance, density, thresholds, velocityThreshold, null),
                                composer, 520)

                        // The draggable is built on DefaultTextStyle.DEFAULT, not on the modifier
                        // passed in; that modifier goes only to composed.
                        val base = DefaultTextStyle.DEFAULT as DefaultTextStyle
                        val startImmediately = (owner.immediateDragState as SizeMode).getValue() as Boolean
                        val resolver = owner.resolver

                        // Remembers the drag-stop handler for this state
                        composer.startGroup(1157296644)
                        // The handler is rebuilt only on first composition (empty sentinel) or
                        // when a different owner arrives; otherwise the same instance is reused
                        // across recompositions.
                        val changed = composer.changed(owner)
                        var onDragStopped = composer.rememberedValue()
                        if (changed || onDragStopped === GroupRecorder.Sentinels.empty()) {
                            onDragStopped = DragStopHandler(owner, null)
                            composer.updateRememberedValue(onDragStopped)
                        }
                        composer.endGroup()

                        // Dragging uses the owner's resolver, starts immediately when
                        // immediateDragState holds true, and reports stops through the remembered
                        // handler adapted to the orientation.
                        val result = Draggables.draggable(
                                base,
                                resolver,
                                DragFilter.DEFAULT,
                                orientation,
                                enabled,
                                interactionSource,
                                StartImmediately(startImmediately),
                                DragStartHandler(null),
                                OrientedDragStopHandler(onDragStopped as Function3<*, *, *, *>, orientation, null),
                                reverseDirection
                        )
                        // Closes the outer group opened at the start of this lambda, after the
                        // inner remembered-value group has closed.
                        composer.endGroup()
                        result
                    }
            )
        }

        // Nearest anchors below and above the offset, within a small tolerance
        private fun boundsAround(offset: Float, anchors: Set<Float>): List<Float> {
            // The 0.001 tolerance lets an offset just past an anchor still count as on it: anchors
            // {0,100}, offset 100.0005 gives lower 100 and upper 100, so one bound.
            val lower = anchors.filter { it <= offset + 0.001 }.maxOrNull()
            val upper = anchors.filter { it >= offset - 0.001 }.minOrNull()
            return when {
                // With no anchor below, the result is the upper anchor alone, or empty when the
                // set is empty.
                lower == null -> listOfNotNull(upper)
                upper == null -> listOf(lower)
                // An offset on an anchor yields it once, so targetAnchor takes its one-bound
                // branch.
                lower == upper -> listOf(lower)
                else -> listOf(lower, upper)
            }
        }

        // Picks the anchor to settle on from the offset, the fling velocity and the thresholds between neighbouring anchors
        @JvmStatic
        fun targetAnchor(
                offset: Float,
                lastValue: Float,
                anchors: Set<Float>,
                thresholds: (Float, Float) -> Float,
                velocity: Float,
                velocityThreshold: Float
        ): Float {
            val bounds = boundsAround(offset, anchors)
            return when (bounds.size) {
                // Empty anchors leave the value where it last was.
                0 -> lastValue
                1 -> bounds[0]
                else -> {
                    val lower = bounds[0]
                    val upper = bounds[1]
                    // lastValue <= offset means the drag moved upward, toward the upper anchor.
                    if (lastValue <= offset) {
                        // A fast enough fling wins over position: with anchors 0 and 100, any
                        // velocity at or above the threshold returns 100 even at offset 1.
                        if (velocity >= velocityThreshold) {
                            upper
                        } else if (offset < thresholds(lower, upper)) {
                            lower
                        } else {
                            upper
                        }
                    } else {
                        // Mirrors the upward case: velocity at or below -velocityThreshold snaps
                        // down, and thresholds is called with (upper, lower) as from and to.
                        if (velocity <= -velocityThreshold) {
                            lower
                        } else if (offset > thresholds(upper, lower)) {
                            upper
                        } else {
                            lower
                        }
                    }
                }
            }
        }

        /**
         * Linear scan by equality; with duplicate values the first entry in map order wins, and no
         * match yields null.
         */
        @JvmStatic
        fun <T> anchorKeyFor(map: Map<Float, T>, value: T): Float? =
                map.entries.firstOrNull { it.value == value }?.key
    }
}
