/*
 * Holds ordered component lists and answers three lookups: map rewrites data through every
 * matching mapper, fetch picks the first factory from a start index that yields a fetcher for the
 * data's type, and decode picks the first decoder factory that accepts a source. List order is
 * priority order. fetch and decode return the winning index, so a caller can resume the search
 * past it by passing index + 1. Builder collects the lists, and build passes each through
 * toImmutableList into a new registry.
 */
package o

/**
 * A registry of the interceptors, mappers, keyers, fetcher factories and decoder factories used to fulfil
 * image requests.
 */
class ComponentRegistry private constructor(
    internal val interceptors: List<Interceptor>,
    internal val mappers: List<Pair<Mapper<*, *>, Class<*>>>,
    val keyers: List<Pair<Keyer<*>, Class<*>>>,
    internal val fetcherFactories: List<Pair<Fetcher.Factory<*>, Class<*>>>,
    internal val decoderFactories: List<Decoder.Factory>
) {
    /** Passes [data] in order through every mapper registered for its current type. */
    @Suppress("UNCHECKED_CAST")
    fun map(data: Any, options: Options): Any {
        var current: Any = data
        // Each mapper is tested against the value produced so far, so one mapper's output can feed
        // a later one. With A mapping X to Y listed before B for Y, an X passes through both; with
        // B listed first, only A applies.
        for (i in mappers.indices) {
            val (mapper, type) = mappers[i]
            if (type.isAssignableFrom(current.javaClass)) {
                val mapped = (mapper as Mapper<Any, *>).map(current, options)
                // A null from a mapper leaves the current value unchanged, and the loop goes on
                // with the next mapper.
                if (mapped != null) current = mapped
            }
        }
        return current
    }

    /** Returns the first fetcher created by a factory at or after [startIndex], with that factory's index. */
    fun fetch(
        data: Any,
        options: Options,
        imageLoader: ImageLoader,
        startIndex: Int
    ): Pair<Fetcher, Int>? {
        // A startIndex at or past size gives an empty range and a null result, while a negative
        // startIndex makes the list lookup throw.
        for (index in startIndex until fetcherFactories.size) {
            val (factory, type) = fetcherFactories[index]
            // isAssignableFrom matches the runtime class of data and any subclass of the
            // registered type. A factory that returns null is skipped.
            if (type.isAssignableFrom(data.javaClass)) {
                @Suppress("UNCHECKED_CAST")
                (factory as Fetcher.Factory<Any>).create(data, options)?.let { fetcher -> return fetcher to index }
            }
        }
        return null
    }

    /** Returns the first decoder created by a factory at or after [startIndex], with that factory's index. */
    fun decode(
        source: Source,
        options: Options,
        startIndex: Int,
    ): Pair<Decoder, Int>? {
        // Unlike fetch, there is no type filter here: every factory from startIndex is asked, and
        // the first non-null decoder wins.
        for (index in startIndex until decoderFactories.size) {
            val decoder = decoderFactories[index].create(source, options)
            if (decoder != null) return decoder to index
        }
        return null
    }

    /**
     * All five lists are empty, so map returns its input unchanged and fetch and decode return
     * null.
     */
    constructor() : this(
        interceptors = emptyList(),
        mappers = emptyList(),
        keyers = emptyList(),
        fetcherFactories = emptyList(),
        decoderFactories = emptyList()
    )

    /** A builder to create a [ComponentRegistry]. */
    class Builder {

        private val interceptors: MutableList<Interceptor>
        internal val mappers: MutableList<Pair<Mapper<*, *>, Class<*>>>
        internal val keyers: MutableList<Pair<Keyer<*>, Class<*>>>
        val fetcherFactories: MutableList<Pair<Fetcher.Factory<*>, Class<*>>>
        val decoderFactories: MutableList<Decoder.Factory>

        constructor() {
            interceptors = ArrayList()
            mappers = ArrayList()
            keyers = ArrayList()
            fetcherFactories = ArrayList()
            decoderFactories = ArrayList()
        }

        // Copies each list of registry into new mutable lists, so edits made through the builder
        // leave registry unchanged.
        internal constructor(registry: ComponentRegistry) {
            interceptors = registry.interceptors.toMutableList()
            mappers = registry.mappers.toMutableList()
            keyers = registry.keyers.toMutableList()
            fetcherFactories = registry.fetcherFactories.toMutableList()
            decoderFactories = registry.decoderFactories.toMutableList()
        }

        fun build(): ComponentRegistry {
            return ComponentRegistry(
                interceptors = interceptors.toImmutableList(),
                mappers = mappers.toImmutableList(),
                keyers = keyers.toImmutableList(),
                fetcherFactories = fetcherFactories.toImmutableList(),
                decoderFactories = decoderFactories.toImmutableList(),
            )
        }
    }
}
