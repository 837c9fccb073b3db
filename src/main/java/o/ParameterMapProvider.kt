package o

/**
 * Provides a map of key/value string pairs.
 */
interface ParameterMapProvider {

    /**
     * @return current parameter map of key/value string pairs
     */
    fun parameters(): Map<String, String>

    companion object {
        @JvmField
        val instance: ParameterMapProvider = begin()

        fun begin(): ParameterMapProvider {
            val builder = DefaultParameterMapProvider.Builder()

            val provider = DefaultParameterMapProvider(builder.parameters)

            return provider
        }
    }
}
