/*
 * Hands out a fresh measure built from the three constructor values on every call, ignoring the
 * passed spec; equality and hashing use the same three values.
 */
package o

class CompatPaddingProvider<T>(private val size: Int = 300, private val mode: Int = 0, private val config: ProviderConfig = DefaultProviderConfig.create()) : MeasureSpecProvider<T> {
    override fun provideSpec(spec: SizeSpec) =
            MaxIntrinsicHeightMeasure(size, mode, config)

    override fun provideSize(spec: SizeSpec) =
            MaxIntrinsicHeightMeasure(size, mode, config)

    override fun equals(other: Any?): Boolean =
            other is CompatPaddingProvider<*> &&
            other.size == size &&
            other.mode == mode &&
            other.config == config

    /**
     * Hashes the same fields that equals compares; size 300 and mode 0 give (9300 + config hash) *
     * 31.
     */
    override fun hashCode(): Int =
            (size * 31 + config.hashCode()) * 31 + mode
}
