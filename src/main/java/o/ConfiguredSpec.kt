/*
 * Vectorizes to a ConfiguredVectorizedSpec built from the held config, ignoring the converter.
 */
package o

class ConfiguredSpec<T>(
	private val config: SpecConfig,
) : ConvertibleSpec<T> {
	override fun <V> vectorize(
		converter: BidirectionalConverter<T, V>
	): VectorizedSpec<V> where V : VectorBase = ConfiguredVectorizedSpec(config);
}
