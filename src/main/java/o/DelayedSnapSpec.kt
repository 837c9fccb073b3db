/*
 * Zero-duration finite spec whose only timing is its delay, with velocity passed through
 * unchanged.
 */
package o

/**
 * Jumps from the initial to the target value once the delay has passed.
 */
internal class DelayedSnapSpec<V : AnimationVector>(
    private val delayMillis: Int = 0
) : FiniteAnimationSpec<V> {
    override val isInfinite: Boolean
        get() = false

    override val delay: Int
        get() = delayMillis

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        // Milliseconds become nanoseconds, so a 300 ms delay gives the initial value below
        // 300_000_000 ns and the target from then on.
        return if (playTimeNanos < delayMillis * 1_000_000L) {
            initialValue
        } else {
            targetValue
        }
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V,
        initialVelocity: V
    ): V {
        return initialVelocity
    }

    /**
     * After the delay the jump itself takes no time.
     */
    override val durationMillis: Int
        get() = 0
}
