/*
 * Stacks all children at the origin. The layout takes the widest child's width and the tallest
 * child's height, and these may come from different children. The combined size is also written
 * into failure's measuredSize before layout. Each intrinsic query returns the largest child
 * intrinsic for that dimension, or 0 when there are no children.
 */
package o

class ExtensionsManager2(
    private val failure: MeasuredSizeHolder

) : LayoutPolicy {

    override fun measure(
        scope: LayoutScope,
        list: List<ChildMeasurable>,
        l: Long
    ): LayoutResult {
        // Every child is measured with the same incoming constraints l.
        val placeables = list.map {
            it.measure(l)
        }
        // Keeps the first child with the greatest width, so ties stay with the earlier one. For
        // widths 10, 30, 30 the second child is chosen.
        val measurable = if (placeables.isEmpty()) null
        else {
            var measurable2: MeasuredItem =
                placeables[0]
            var widest: Int = measurable2.width
            val size = placeables.size - 1
            if (size > 0) {
                for (i in 1..size) {
                    val measurable3 = placeables[i]
                    val width: Int = measurable3.width
                    if (widest < width) {
                        widest = width
                        measurable2 = measurable3
                    }
                }
            }
            measurable2
        }
        val maxWidth: Int =
            measurable?.width ?: 0
        // The same search runs for height, so children of 40x10 and 20x50 give a 40x50 layout.
        val measurable4 = if (placeables.isEmpty()) null
        else {
            var measurable5: MeasuredItem =
                placeables[0]
            var tallest: Int = measurable5.height
            val size2 = placeables.size - 1
            if (size2 > 0) {
                for (i2 in 1..size2) {
                    val measurable6 = placeables[i2]
                    val height: Int = measurable6.height
                    if (tallest < height) {
                        tallest = height
                        measurable5 = measurable6
                    }
                }
            }
            measurable5
        }
        val maxHeight: Int = measurable4?.height ?: 0
        // Width goes into the upper 32 bits, height into the lower 32 bits
        failure.measuredSize.set(DrawBehindInfo.box(DrawBehindInfo.create((maxWidth.toLong()
            shl 32) or (maxHeight.toLong() and 4294967295L))))
        // Placement is deferred to the placement block, which puts every child at (0, 0).
        return scope.layout(
            maxWidth, maxHeight,
            emptyMap(),
            ExtensionsManager2Pager3(placeables)
        )
    }

    override fun maxIntrinsicHeight(
        scope: IntrinsicScope,
        list: List<MeasurableItem>,
        i: Int
    ): Int {
        // Each intrinsic takes the maximum over the children, which matches the max-size rule used
        // in measure.
        return list.asSequence()
            .map(ExtensionsManager2Pager5(i))
            .maxOrNull() ?: 0
    }

    override fun maxIntrinsicWidth(
        scope: IntrinsicScope,
        list: List<MeasurableItem>,
        i: Int
    ): Int {
        return list.asSequence()
            .map(ExtensionsManager2Pager4(i))
            .maxOrNull() ?: 0
    }

    override fun minIntrinsicHeight(
        scope: IntrinsicScope,
        list: List<MeasurableItem>,
        i: Int
    ): Int {
        return list.asSequence()
            .map(ExtensionsManager2Pager2(i))
            .maxOrNull() ?: 0
    }

    override fun minIntrinsicWidth(
        scope: IntrinsicScope,
        list: List<MeasurableItem>,
        i: Int
    ): Int {
        return list.asSequence()
            .map(ExtensionsManager2Pager1(i))
            .maxOrNull() ?: 0
    }
}
