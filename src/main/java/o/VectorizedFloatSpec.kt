/*
 * Result vectors are created lazily from initialValue.newVector() and then reused, so each
 * returned vector is overwritten by the next call of the same method. getDurationNanos and
 * getVelocityFromNanos share the velocity vector, though the former only reads its size. Loop
 * bounds come from the cached vector's size, which is fixed when that vector is first created.
 */
package o

// Applies a FloatSpec to each component of a vector, reusing one result vector per operation.
internal class VectorizedFloatSpec<V : AnimationVector>(
    private val spec: FloatSpec
) : VectorizedAnimationSpec<V> {

    private var valueVector: V? = null
    private var velocityVector: V? = null
    private var endVelocityVector: V? = null

    /**
     * No start delay is ever applied.
     */
    override val delay: Float
        get() = 0f

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V
    ): V {
        if (valueVector == null) {
            valueVector = initialValue.newVector() as V
        }
        var i = 0
        val size = valueVector!!.size
        while (i < size) {
            valueVector!![i] =
                spec.getValueFromNanos(playTimeNanos, initialValue.get(i), targetValue.get(i))
            i++
        }
        return valueVector!!
    }

    override fun getDurationNanos(initialValue: V, targetValue: V): Long {
        if (velocityVector == null) {
            velocityVector = initialValue.newVector() as V
        }
        // Total duration is that of the longest component, so components needing 100, 250 and 180
        // ns give 250.
        var duration = 0L
        var i = 0
        val size = velocityVector!!.size
        while (i < size) {
            initialValue[i]
            duration = maxOf(duration, spec.getDurationNanos(targetValue[i]))
            i++
        }
        return duration
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: V,
        targetValue: V
    ): V {
        if (velocityVector == null) {
            velocityVector = initialValue.newVector() as V
        }
        var i = 0
        val size = velocityVector!!.size
        while (i < size) {
            initialValue[i]
            // Each component's velocity depends only on play time and its target value.
            velocityVector!![i] = spec.getVelocityFromNanos(playTimeNanos, targetValue[i])
            i++
        }
        return velocityVector!!
    }

    override fun getEndVelocity(initialValue: V, targetValue: V): V {
        if (endVelocityVector == null) {
            endVelocityVector = initialValue.newVector() as V
        }

        var i = 0
        val size = endVelocityVector!!.size
        while (i < size) {
            // End velocity for each component uses both its initial and its target value.
            endVelocityVector!![i] = spec.getEndVelocity(initialValue[i], targetValue[i])
            i++
        }
        return endVelocityVector!!
    }
}
