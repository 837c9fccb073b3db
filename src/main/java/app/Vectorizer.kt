package app

interface Vectorizer<T> {
    /**
     * Generic over V, so the converter picks the vector type the spec uses.
     */
    fun <V : AnimationVector> vectorize(converter: VectorConverter<T, V>): VectorizedSpec<V>
}
