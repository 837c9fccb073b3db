/*
 * Converts an RGB triple from one color space to another. The base transform runs inner.toShared,
 * optionally scales the first three channels by matrix, and then runs outer.fromShared. The
 * private three-argument constructor derives inner and outer through pickFirst and pickSecond, and
 * matrix through matrixFor, all from the same two sources and mode. CombinedColorFilter replaces
 * this path with a precomputed blendMatrix applied between filterA's linearization and filterB's
 * re-encoding. IdentityColorFilter returns its input unchanged.
 */
package o

open class TextColorFilter private constructor(
    private val source: ColorFilterBase,
    private val sourceB: ColorFilterBase,
    private val inner: ColorFilterBase,
    private val outer: ColorFilterBase,
    private val mode: Int,
    private val matrix: FloatArray?,
) {
    /**
     * Reads and writes only indices 0 to 2, so rgb needs at least three elements. A null matrix
     * skips the scaling, leaving a plain inner-to-outer conversion.
     */
    open fun transform(rgb: FloatArray): FloatArray {
        val transformed = inner.toShared(rgb)
        val factors = matrix
        if (factors != null) {
            transformed[0] *= factors[0]
            transformed[1] *= factors[1]
            transformed[2] *= factors[2]
        }
        return outer.fromShared(transformed)
    }

    /**
     * Passes filterA and filterB as both source and inner/outer with a null matrix. Its own
     * transform does not use the base path.
     */
    class CombinedColorFilter(
        private val filterA: ColorFilterImpl,
        private val filterB: ColorFilterImpl,
        mode: Int,
    ) : TextColorFilter(filterA, filterB, filterA, filterB, mode, null) {
        /**
         * Computed once at construction, so every transform call reuses the same 3x3 product.
         */
        private val blendMatrix = when {
            // When both filters share a paint, combining filterB.scale with filterA.offset is
            // enough, and no paint-matrix adaptation is done.
            ColorMath.samePaint(filterA.paint, filterB.paint) -> {
                ColorMath.multiply(filterB.scale, filterA.offset)
            }
            else -> {
                var filterAMatrix = filterA.offset
                var filterBMatrix = filterB.scale
                val filterAMatrixData = filterA.paint.matrix()
                val filterBMatrixData = filterB.paint.matrix()
                // Only a paint other than the identity filter's gets rebuilt from the sRGB matrix
                // and its own paint matrix. The identity matrix is passed as a copy rather than
                // the shared array.
                if (!ColorMath.samePaint(filterA.paint, IdentityFilter.filter())) {
                    filterAMatrix = ColorMath.multiply(
                        ColorMath.mix(ColorSpaces.srgb().matrix, filterAMatrixData, IdentityFilter.matrix().copyOf()),
                        filterA.offset,
                    )
                }
                if (!ColorMath.samePaint(filterB.paint, IdentityFilter.filter())) {
                    // The destination side is inverted so the product maps from filterA's space
                    // into filterB's space.
                    filterBMatrix = ColorMath.invert(
                        ColorMath.multiply(
                            ColorMath.mix(ColorSpaces.srgb().matrix, filterBMatrixData, IdentityFilter.matrix().copyOf()),
                            filterB.offset,
                        ),
                    )
                }
                ColorMath.multiply(
                    filterBMatrix,
                    when {
                        // With the mode flag set, filterA's matrix is also scaled per channel by
                        // the ratio of the two paints' first three matrix entries.
                        !ColorFlags.isSet(mode, ColorFlags.mask()) -> filterAMatrix
                        else -> ColorMath.scale(
                            floatArrayOf(
                                filterAMatrixData[0] / filterBMatrixData[0],
                                filterAMatrixData[1] / filterBMatrixData[1],
                                filterAMatrixData[2] / filterBMatrixData[2],
                            ),
                            filterAMatrix,
                        )
                    },
                )
            }
        }

        /**
         * Converts rgb in place and returns the same array. The channels are linearized with
         * filterA before blendMatrix and re-encoded with filterB after it, so the matrix always
         * works on linear values.
         */
        override fun transform(rgb: FloatArray): FloatArray {
            rgb[0] = filterA.toLinear(rgb[0].toDouble()).toFloat()
            rgb[1] = filterA.toLinear(rgb[1].toDouble()).toFloat()
            rgb[2] = filterA.toLinear(rgb[2].toDouble()).toFloat()
            ColorMath.applyMatrix(blendMatrix, rgb)
            rgb[0] = filterB.toSrgb(rgb[0].toDouble()).toFloat()
            rgb[1] = filterB.toSrgb(rgb[1].toDouble()).toFloat()
            rgb[2] = filterB.toSrgb(rgb[2].toDouble()).toFloat()
            return rgb
        }
    }

    companion object {
        /**
         * A source matching the reference color is composed with the identity filter. Any other
         * source is used as given. pickSecond applies the same rule to the outer side.
         */
        private fun pickFirst(source: ColorFilterBase) = when {
            ColorEquality.matches(source.color, ColorEquality.reference()) -> {
                ColorMath.compose(source, IdentityFilter.filter())
            }
            else -> source
        }

        private fun pickSecond(source: ColorFilterBase) = when {
            ColorEquality.matches(source.color, ColorEquality.reference()) -> {
                ColorMath.compose(source, IdentityFilter.filter())
            }
            else -> source
        }

        // Per-channel ratio, only when the mode flag is set and exactly one side matches the reference
        private fun matrixFor(sourceA: ColorFilterBase, sourceB: ColorFilterBase, mode: Int): FloatArray? = when {
            !ColorFlags.isSet(mode, ColorFlags.mask()) -> null
            else -> {
                val keepA = ColorEquality.matches(sourceA.color, ColorEquality.reference())
                val keepB = ColorEquality.matches(sourceB.color, ColorEquality.reference())
                when {
                    keepA && keepB -> null
                    keepA || keepB -> {
                        // The cast throws if the matching side is not a ColorFilterImpl.
                        val base = (if (!keepA) sourceB else sourceA) as ColorFilterImpl
                        val sourceMatrix = if (keepA) {
                            base.paint.matrix()
                        } else {
                            IdentityFilter.matrix()
                        }
                        val destMatrix = if (keepB) {
                            base.paint.matrix()
                        } else {
                            IdentityFilter.matrix()
                        }
                        // For example, if the base paint matrix begins 2, 4, 6 and the identity
                        // matrix begins 1, 2, 3, keepA yields 2, 2, 2, and keepB yields 0.5, 0.5,
                        // 0.5.
                        floatArrayOf(
                            sourceMatrix[0] / destMatrix[0],
                            sourceMatrix[1] / destMatrix[1],
                            sourceMatrix[2] / destMatrix[2],
                        )
                    }
                    else -> null
                }
            }
        }

        class IdentityColorFilter(
            source: ColorFilterBase,
            mode: Int,
        ) : TextColorFilter(source, source, mode) {
            /**
             * Returns the caller's own array, so later changes to it affect the input as well.
             */
            override fun transform(rgb: FloatArray) = rgb
        }
    }

    /**
     * Used by IdentityColorFilter, which passes one source for both sides.
     */
    private constructor(
        sourceA: ColorFilterBase,
        sourceB: ColorFilterBase,
        mode: Int,
    ) : this(
        source = sourceA,
        sourceB = sourceB,
        inner = pickFirst(sourceA),
        outer = pickSecond(sourceB),
        mode = mode,
        matrix = matrixFor(sourceA, sourceB, mode),
    )
}
