/*
 * Holds an optional evaluator, a counter and a value, and offers spring spec helpers: a static
 * millisecond-to-nanosecond adapter for vector specs and two providers that hand out float specs
 * by index.
 */
package o

class AnimationHolder {
    private var evaluator: Evaluator?
    var count: Int = 0
    var value: Any?

    internal constructor(model: Evaluator) {
        // Unlike the no-argument constructor, this one leaves value non-null.
        value = Any()
        evaluator = model
        count = 0
    }

    constructor() {
        value = null
        evaluator = null
    }

    companion object {
        @JvmStatic
        fun <V : ValueVector> getValueFromMillis(
            spec: VectorSpec<V>,
            playTimeMillis: Long,
            initialValue: V,
            targetValue: V,
            initialVelocity: V
        ): V {
            // Milliseconds become nanoseconds by multiplying by 1,000,000, so a 16 ms play time is
            // passed on as 16,000,000.
            return spec.getValueFromNanos(
                playTimeMillis * 1000000L,
                initialValue,
                targetValue,
                initialVelocity
            )
        }
    }

    class SingleValueProvider internal constructor(first: Float, second: Float) :
        FloatSpecProvider {
        private val value: SpringFloatSpec

        init {
            value =
                SpringFloatSpec(first, second)
        }

        override fun get(i: Int): FloatSpec {
            // The index is ignored; every call returns the same instance.
            return this.value
        }
    }

    class ListValueProvider internal constructor(type: ValueVector, first: Float, second: Float) :
        FloatSpecProvider {
        private val items: List<SpringFloatSpec>

        init {
            items = (0 until type.size()).map {
                SpringFloatSpec(
                    first,
                    second,
                    type.get(it)
                )
            }
        }

        override fun get(i: Int): FloatSpec {
            // Valid indices are 0 until the vector's size at construction; any other index throws.
            return items[i]
        }
    }
}
