/*
 * Animates a vector over a fixed duration by interpolating between keyframes keyed by millisecond.
 * Value lookups clamp the play time, return an exact keyframe directly, and otherwise interpolate
 * between the nearest earlier and later keyframes using the earlier keyframe's easing. Velocity is
 * a one-millisecond finite difference of values. Both results are written into vectors created
 * once from the first initialValue, so each call overwrites what the previous call returned.
 */
package o

class KeyframesSpec<V : AnimationVector>(
    private val keyframes: Map<Int, Pair<V, Easing>>,
    private val durationMillis: Int,
    delayMillis: Int
) : DurationBasedSpec<V> {

    // The delay argument is not applied; playback always starts without delay.
    private val delayMillis: Int = 0

    private lateinit var valueVector: V
    private lateinit var velocityVector: V

    override fun hasInfiniteDuration(): Boolean = false

    override fun getEndVelocity(initialValue: V, targetValue: V, initialVelocity: V): V =
        super.getEndVelocity(initialValue, targetValue, initialVelocity)

    override fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long =
        super.getDurationNanos(initialValue, targetValue, initialVelocity)

    override fun getDurationMillis(): Int = durationMillis

    override fun getDelayMillis(): Int = delayMillis

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        val playTimeMillis = playTimeNanos / 1_000_000L
        // Example: 2,500,000,000 ns with a 1000 ms duration gives 2500 ms, which is clamped to
        // 1000.
        val playTime = (playTimeMillis - delayMillis).coerceIn(0L, durationMillis.toLong()).toInt()

        // An exact keyframe match is checked before the end bounds, so a keyframe at 0 or at
        // durationMillis overrides initialValue or targetValue.
        if (keyframes.containsKey(playTime)) {
            return keyframes.getValue(playTime).first
        }

        if (playTime >= durationMillis) {
            return targetValue
        }

        if (playTime <= 0) {
            return initialValue
        }

        // Without keyframes around playTime, the bounds are 0 and durationMillis with linear
        // easing.
        var startTime = 0
        var startValue: V = initialValue
        var endTime = durationMillis
        var endValue: V = targetValue
        var startEasing: Easing = EasingProvider.getLinearEasing()

        // Find the two keyframes this timestamp lies between.
        for ((time, value) in keyframes) {
            // Keeps the largest keyframe time below playTime as the start and the smallest at or
            // above it as the end. Example: keyframes at 0, 100 and 300 with playTime 150 give
            // start 100 and end 300.
            if (playTime > time) {
                if (time >= startTime) {
                    startTime = time
                    startValue = value.first
                    startEasing = value.second
                }
            } else {
                if (time <= endTime) {
                    endTime = time
                    endValue = value.first
                }
            }
        }

        // easing time
        val interpolationRatio = (playTime - startTime) / (endTime - startTime).toFloat()
        // Continuing the example: (150 - 100) / 200 = 0.25 before the start keyframe's easing is
        // applied. The denominator is positive because an exact match returned earlier.
        val easedRatio = startEasing.transform(interpolationRatio)

        initVectors(initialValue)

        for (i in 0 until startValue.size) {
            valueVector[i] =
                AnimationMath.lerp(startValue[i], endValue[i], easedRatio)
        }

        return valueVector
    }

    private fun initVectors(initialValue: V) {
        if (!::valueVector.isInitialized) {
            valueVector = initialValue.newInstance()
            velocityVector = initialValue.newInstance()
        }
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        val playTimeMillis = playTimeNanos / 1_000_000L
        val clampedPlayTime =
            (playTimeMillis - delayMillis).coerceIn(0L, durationMillis.toLong())

        // At time zero the caller's initial velocity is returned unchanged.
        if (clampedPlayTime <= 0L) {
            return initialVelocity
        }

        val start = VectorizedHelper.getValue(
            spec = this,
            playTime = clampedPlayTime - 1,
            startValue = initialValue,
            endValue = targetValue,
            startVelocity = initialVelocity
        )
        val end = VectorizedHelper.getValue(
            spec = this,
            playTime = clampedPlayTime,
            startValue = initialValue,
            endValue = targetValue,
            startVelocity = initialVelocity
        )

        initVectors(initialValue)
        for (i in 0 until start.size) {
            // The values are one millisecond apart, so multiplying by 1000 turns the change per
            // millisecond into a change per second.
            velocityVector[i] = (end[i] - start[i]) * 1000f
        }

        return velocityVector
    }
}
