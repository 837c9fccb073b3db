/*
 * Describes an animation between two vectors: how to combine them, its duration, its value and
 * velocity at a play time, and a duration scale.
 */
package o

import androidx.compose.animation.core.AnimationVector

interface ValueSpec<V : AnimationVector> {

    fun combine(initialValue: V, targetValue: V): V

    fun durationNanos(initialValue: V, targetValue: V): Long

    fun valueAt(playTimeNanos: Long, initialValue: V, targetValue: V): V

    fun velocityAt(playTimeNanos: Long, initialValue: V, targetValue: V): V

    fun durationScale(): Float
}
