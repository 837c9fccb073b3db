/*
 * Holds mutable text layout inputs and a cache key derived from some of them. A nested Converter
 * turns a packed offset into an index of item.source. It first clamps the offset into bounds taken
 * from the two press states when asked to, then applies their shift, then looks up the index.
 */
package app

import androidx.compose.ui.unit.LayoutDirection

class TextCacheParams(
    @JvmField var layout: LayoutDirection,
    @JvmField var density: Density,
    @JvmField var resolver: FontFamily.Resolver,
    @JvmField var placeholders: TextStyleHolder,
    @JvmField var overflow: Any
) {
    /**
     * This is computed only at construction, so reassigning placeholders, density or resolver
     * later leaves it unchanged.
     */
    @JvmField
    var cacheKey: Long = CacheKeys.compute(
        placeholders, density, resolver
    )

    class Converter(@JvmField val item: ItemResult) {
        @JvmField
        var current: ButtonPressState? = null
        @JvmField
        var other: ButtonPressState? = null

        fun convert(pair: Long, clamp: Boolean): Int {
            val mapped = mapAnimated(if (clamp) clampOffset(pair) else pair)
            return item.source.indexAt(mapped)
        }

        /** Clamps the offset into the current drag bounds, using the default bounds when none apply. */
        fun clampOffset(offset: Long): Long {

            // Bounds come from mirroring other against current only when current is flipped. With
            // no current state, or when other is null, the default bounds apply.
            val maxperiod = current?.let { c ->
                if (c.isFlipped) other?.mirror(c, true) else DragBounds.default()
            } ?: DragBounds.default()

            val min0x = maxperiod.minX
            val min1y = maxperiod.minY
            val max2x = maxperiod.maxX
            val max3y = maxperiod.maxY

            // Each axis clamps on its own. For example, an x of 120 with bounds 0..100 becomes 100
            // while y is kept.
            val x = PackedOffset.xOf(offset)
                .let { x -> if (x < min0x) min0x else if (x > max2x) max2x else x }
            val y = PackedOffset.yOf(offset)
                .let { y -> if (y < min1y) min1y else if (y > max3y) max3y else y }

            // x in the high 32 bits, y in the low 32 bits
            return PackedOffset.create((x.toBits().toLong() shl 32) or (y.toBits().toLong() and 0xffffffffL))
        }

        fun mapAnimated(position: Long): Long {
            var offset = position
            current?.let { c ->

                other?.let { o ->
                    var amplitude = offset
                    // The shift applies only when both states are flipped. Otherwise the offset is
                    // boxed and read back as it was.
                    if (c.isFlipped && o.isFlipped) {
                        amplitude = c.shift(o, offset)
                    }
                    offset = PackedOffset.box(amplitude).value
                }
            }
            return offset
        }
    }
}
