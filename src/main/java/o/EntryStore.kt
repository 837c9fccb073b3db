/*
 * Declares a store of typed entries and, nested in it, a float animation spec that eases from the
 * initial to the target value over a fixed duration after a delay. The value comes from elapsed
 * whole milliseconds clamped to the active window. Velocity is a finite difference of values one
 * millisecond apart. Duration is delay plus length.
 */
package o

interface EntryStore<T> {
    val entries: Collection<Entry<T>>
    fun add(entry: Entry<T>)
    fun isEmpty(): Boolean
    /**
   * This spec animates a float value over [durationMillis] after a delay of
   * [delayMillis] by using the provided [easing] curve.
   */
    class DurationSpec(private val durationMillis: Int = 300, private val delayMillis: Int = 0, private val easing: Easing = LinearEasing) : DurationBasedAnimationSpec {
        override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Float, V>): VectorizedAnimationSpec<V> = VectorizedDurationBasedAnimationSpec(this)
        override fun getValueFromNanos(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
            // Nanoseconds are truncated to whole milliseconds before the delay is subtracted; with
            // delay 100, duration 300 and 250,000,000 ns, clamped time is 150.
            val clampedPlayTime =
                (playTimeNanos / 1_000_000L - delayMillis).coerceIn(0, durationMillis.toLong())
            // A zero duration jumps straight to the target and avoids dividing by zero; 150 of 300
            // gives 0.5 before easing.
            val rawFraction =
                if (durationMillis == 0) 1f else clampedPlayTime / durationMillis.toFloat()
            val fraction = easing.transform(rawFraction.coerceIn(0f, 1f))
            return lerp(initialValue, targetValue, fraction)
        }
        override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
            val clampedPlayTime =
                (playTimeNanos / 1_000_000L - delayMillis).coerceIn(0, durationMillis.toLong())
            if (clampedPlayTime < 0) {
                return 0f
            } else if (clampedPlayTime == 0L) {
                // Before the delay ends, or exactly at it, the caller's initial velocity is
                // returned.
                return initialVelocity
            } else {
                val prevValue = getValueFromNanos(
                (clampedPlayTime - 1) * 1_000_000L,
                initialValue,
                targetValue,
                initialVelocity
              )
                val nextValue = getValueFromNanos(
                clampedPlayTime * 1_000_000L,
                initialValue,
                targetValue,
                initialVelocity
              )
                // Values one millisecond apart are subtracted and scaled to units per second;
                // linear easing from 0 to 300 over 300 ms gives 1 per ms, so 1000.
                return (nextValue - prevValue) * 1000.0f
            }
        }
        override fun getDurationNanos(initialValue: Float, targetValue: Float, initialVelocity: Float): Long {
            return (delayMillis + durationMillis) * 1_000_000L
        }
        override fun getEndVelocity(initialValue: Float, targetValue: Float, initialVelocity: Float): Float {
            // At the total duration the clamped time equals durationMillis, so this is the slope
            // over the last millisecond.
            return getVelocityFromNanos(
            getDurationNanos(initialValue, targetValue, initialVelocity),
            initialValue,
            targetValue,
            initialVelocity
          )
        }
    }
}
