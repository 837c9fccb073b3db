/*
 * Wraps an inner spec so it repeats forever, either restarting each cycle or alternating
 * direction, shifted by a start offset. playTime folds the overall play time into a position
 * within one cycle, and value and velocity queries both evaluate the inner spec at that folded
 * time.
 */
package o

import androidx.compose.animation.core.RepeatMode

internal class RepeatedSpec<V : AnimationVector>(
    private val animation: InnerSpec<V>,
    private val repeatMode: RepeatMode,
    initialStartOffset: Long
) : VectorSpec<V> {

    /**
     * One cycle in nanoseconds: the inner delay plus duration, given in milliseconds.
     */
    private val duration = (animation.delayMillis() + animation.durationMillis()) * 1000000L

    /**
     * The start offset, converted from milliseconds to nanoseconds and added to every play time.
     */
    private val delay = initialStartOffset * 1000000L

    private fun playTime(playTimeNanos: Long): Long {
        val totalDuration = playTimeNanos + delay
        if (totalDuration <= 0) return 0L
        val iterations = totalDuration / duration
        return when {
            // With a cycle of 100 and a total of 250, iterations is 2, so the result is 50. In
            // Reverse mode with a total of 150, iterations is 1 (odd), giving 2*100-150 = 50, and
            // the time runs backwards through that cycle.
            repeatMode == RepeatMode.Restart || iterations % 2 == 0L -> totalDuration - iterations * duration
            else -> (iterations + 1) * duration - totalDuration
        }
    }

    // Past the first repetition, the inner animation starts with the velocity at the end of the first one.
    @Suppress("NOTHING_TO_INLINE")
    private inline fun pick(playTimeNanos: Long, initial: V, initialVelocity: V, target: V): V {
        val totalDuration = playTimeNanos + delay
        return if (totalDuration > duration) {
            velocityAt(duration - delay, initial, target, initialVelocity)
        } else {
            initialVelocity
        }
    }

    override fun isRepeating(): Boolean {
        return true
    }

    override fun getDurationNanos(initial: V, target: V, initialVelocity: V): Long = Long.MAX_VALUE

    override fun valueAt(playTimeNanos: Long, initial: V, target: V, initialVelocity: V): V {
        val playTime = playTime(playTimeNanos)
        return animation.valueAt(playTime, initial, target, pick(playTimeNanos, initial, initialVelocity, target))
    }

    override fun velocityAt(playTimeNanos: Long, initial: V, target: V, initialVelocity: V): V {
        val playTime = playTime(playTimeNanos)
        return animation.velocityAt(playTime, initial, target, pick(playTimeNanos, initial, initialVelocity, target))
    }
}
