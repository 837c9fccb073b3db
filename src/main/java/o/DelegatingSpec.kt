/*
 * A finite, non-repeating vector animation spec that forwards value, velocity, end-velocity and
 * duration queries to a Delegate built from a provider. The public constructor picks the provider:
 * a TypedProvider around the given vector when one is passed, otherwise a FloatProvider over the
 * same two floats.
 */
package o

internal class DelegatingSpec<V : AnimationVector> private constructor(
    private val first: Float,
    private val second: Float,
    provider: SpecProvider
) : FiniteVectorSpec<V> {

    constructor(first: Float, second: Float, reusedVectorTypedValue: V?) : this(
        first,
        second,
        reusedVectorTypedValue?.run { TypedProvider(this, first, second) }
            ?: FloatProvider(first, second)
    )

    /**
     * Built once at construction, so every query goes through the same provider chosen above.
     */
    private val delegate = Delegate<V>(provider)

    override fun isRepeating(): Boolean = false

    override fun valueAt(playTimeNanos: Long, initial: V, target: V, initialVelocity: V): V {
        return delegate.valueAt(playTimeNanos, initial, target, initialVelocity)
    }

    override fun velocityAt(playTimeNanos: Long, initial: V, target: V, initialVelocity: V): V {
        return delegate.velocityAt(playTimeNanos, initial, target, initialVelocity)
    }

    override fun endVelocity(initial: V, target: V, initialVelocity: V): V {
        return delegate.endVelocity(initial, target, initialVelocity)
    }

    override fun getDurationNanos(initial: V, target: V, initialVelocity: V): Long {
        return delegate.getDurationNanos(initial, target, initialVelocity)
    }
}
