package o

/**
 * A collection that is always empty and ignores added items.
 *
 * @param E the element type
 */
class Scene<E> : ItemCollection<E> {

    /**
     * Get the values currently contained in the collection.
     *
     * @return the samples from this collection
     */
    override fun items()
            : Collection<Entries.Group.Section.Entry<E>> =
        emptyList()

    /**
     * Check if this collection is empty.
     *
     * @return true if this collection contain no samples
     */
    override fun isEmpty(): Boolean = items().isEmpty()

    /**
     * Ignores the given sample.
     *
     * @param sample the sample to ignore
     */
    override fun add(sample: Entries.Group.Section.Entry<E>) {}
}
