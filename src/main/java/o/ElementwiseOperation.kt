/*
 * Computes a vector-valued spec one component at a time. The provider supplies a float spec for
 * each index, and value, velocity and end velocity are built by setting each component from that
 * spec. Each output vector is created on its first call and then overwritten and returned by every
 * later call, so a returned vector holds valid data only until the same method runs again.
 */
package o

class ElementwiseOperation<V : AnimVector>(
        private val provider: SpecProvider
) : VectorAnimationSpec<V> {

    // Output vectors, created on first use and reused by later calls.
    private var valueVector: V? = null
    private var velocityVector: V? = null
    private var endVelocityVector: V? = null

    /**
     * Wraps one spec in a provider that returns it for every index, so all components use the same
     * spec.
     */
    constructor(evalOp: FloatSpec) : this(
        object : SpecProvider {
            override fun specFor(idx: Int): FloatSpec {
                return evalOp
            }
        }
    )

    override fun isInfinite(): Boolean {
        return false
    }

    override fun valueAt(
        alpha: Long,
        x: V,
        y: V,
        out: V
    ): V {
        if (valueVector == null) {
            valueVector = x.newVector() as? V
        }
        return valueVector!!.apply {
            for (idx in 0 until size()) {
                val op = provider.specFor(idx)
                set(
                    idx,
                    op.valueAt(alpha, x.get(idx), y.get(idx), out.get(idx))
                )
            }
        }
    }

    override fun velocityAt(
        alpha: Long,
        x: V,
        y: V,
        out: V
    ): V {
        if (velocityVector == null) {
            // Sized from out rather than from x, unlike the value vector.
            velocityVector = out.newVector() as? V
        }
        return velocityVector!!.apply {
            for (idx in 0 until size()) {
                val op = provider.specFor(idx)
                set(idx, op.velocityAt(alpha, x.get(idx), y.get(idx), out.get(idx)))
            }
        }
    }

    override fun endVelocity(
        x: V,
        y: V,
        out: V
    ): V {
        if (endVelocityVector == null) {
            endVelocityVector = out.newVector() as? V
        }
        return endVelocityVector!!.apply {
            var idx = 0
            while (idx < size()) {
                val op = provider.specFor(idx)
                set(
                    idx,
                    op.endVelocity(x.get(idx), y.get(idx), out.get(idx))
                )
                idx += 1
            }
        }
    }

    /**
     * Takes the longest component duration, because the whole vector finishes only when its
     * slowest component does. For example, component durations 300, 500 and 200 give 500, and a
     * vector with no components gives 0.
     */
    override fun duration(x: V, y: V, out: V): Long {
        var blockCount = 0L

        for (idx in 0 until x.size()) {
            val op = provider.specFor(idx)
            val blocks = op.duration(x.get(idx), y.get(idx), out.get(idx))
            blockCount = Math.max(blockCount, blocks)
        }

        return blockCount
    }
}
