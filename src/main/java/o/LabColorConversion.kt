/*
 * Holds the two 3x3 matrices and the row-product helper that the Lab converter applies in each
 * direction, and exposes that converter.
 */
package o

private val labConverter: (ColorSpace) -> BidirectionalConverter<ColorConverter, Vector4> = LabConverterProvider

/**
 * Stored column by column, as transformComponent reads them; the getters return these same arrays,
 * so a write through one reaches every caller.
 */
private val forward =
	floatArrayOf(0.80405736f, 0.026893456f, 0.04586542f, 0.3188387f, 0.9319606f, 0.26299807f, -0.11419419f, 0.05105356f, 0.83999807f)
private val inverse =
	floatArrayOf(1.2485008f, -0.032856926f, -0.057883114f, -0.48331892f, 1.1044513f, -0.3194066f, 0.19910365f, -0.07159331f, 1.202023f)

fun forwardMatrix(): FloatArray {
	return forward;
}

fun inverseMatrix(): FloatArray {
	return inverse;
}

fun labVectorConverter(
	companion: ColorConverter.Companion,
): (ColorSpace) -> BidirectionalConverter<ColorConverter, Vector4> = labConverter

// Row i of the 3x3 matrix (stored column by column) applied to (x, y, z).
fun transformComponent(
	i: Int,
	x: Float, y: Float, z: Float,
	matrix: FloatArray,
): Float = x * matrix[0 + i] + y * matrix[3 + i] + z * matrix[6 + i]
