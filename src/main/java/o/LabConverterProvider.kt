/*
 * Builds, for a target color space, a converter between colors and four-component vectors holding
 * alpha followed by three values. The forward direction converts to XYZ, multiplies by the forward
 * matrix and takes cube roots; the backward direction cubes, applies the inverse matrix, clamps,
 * and converts from XYZ into the given space.
 */
package o

import kotlin.math.pow

internal val LabConverterProvider: (ColorSpace) -> BidirectionalConverter<ColorConverter, Vector4> = { colorSpace: ColorSpace ->
	ConverterFactory.create(
		{ color: ColorConverter ->
			val value = color.value
			val linear = ColorConverter.convert(
				value,
				ColorSpaces.xyz()
			)
			val x = ColorConverter.red(linear)
			val y = ColorConverter.green(linear)
			val z = ColorConverter.blue(linear)
			val l = transformComponent(
				0,
				x,
				y,
				z,
				forwardMatrix()
			).pow(1f / 3f)
			val a = transformComponent(
				1,
				x,
				y,
				z,
				forwardMatrix()
			).pow(1f / 3f)
			val b = transformComponent(
				2,
				x,
				y,
				z,
				forwardMatrix()
			).pow(1f / 3f)
			Vector4(
				ColorConverter.alpha(value),
				l,
				a,
				b
			)
		},
		{ lab: Vector4 ->
			val x = (lab.v2.pow(3f))
			val y = (lab.v3.pow(3f))
			val z = (lab.v4.pow(3f))
			val r = transformComponent(
				0,
				x,
				y,
				z,
				inverseMatrix()
			)
			val g = transformComponent(
				1,
				x,
				y,
				z,
				inverseMatrix()
			)
			val b = transformComponent(
				2,
				x,
				y,
				z,
				inverseMatrix()
			)
			// Alpha is clamped to 0..1 and the XYZ components to -2..2 before the color is built;
			// for example an r of 2.5 becomes 2.
			val clampedAlpha = lab.v1.coerceIn(0f, 1f)
			val clampedR = r.coerceIn(-2f, 2f)
			val clampedG = g.coerceIn(-2f, 2f)
			val clampedB = b.coerceIn(-2f, 2f)
			ColorConverter.box(
				ColorConverter.convert(
					ColorFactory.create(
						clampedR,
						clampedG,
						clampedB,
						clampedAlpha,
						ColorSpaces.xyz()
					),
					colorSpace
				)
			)
		}
	)
}
