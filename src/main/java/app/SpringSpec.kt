package app

class SpringSpec<T>(
    private val dampingRatio: Float = 1f,
    private val stiffness: Float = 1500f,
    private val visibilityThreshold: T? = null
) : FiniteVectorizer<T> {
    override fun <V : AnimationVector> vectorize(converter: VectorConverter<T, V>): VectorizedSpec<V> =
        VectorizedSpringSpec(dampingRatio, stiffness, visibilityThreshold?.let { converter.toVector().invoke(it) })

    override fun equals(other: Any?): Boolean =
        other is SpringSpec<*> &&
            other.dampingRatio == dampingRatio &&
            other.stiffness == stiffness &&
            other.visibilityThreshold == visibilityThreshold

    /**
     * Hashes the same three fields that equals compares, so equal specs hash alike.
     */
    override fun hashCode(): Int =
        (visibilityThreshold.hashCode() * 31 + dampingRatio.hashCode()) * 31 + stiffness.hashCode()
}
