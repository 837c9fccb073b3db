/*
 * Walks the entries of source from index up to end, jumping by each entry's stored size. For each
 * entry it returns a view built from the source, the entry's start and the saved count.
 */
package o

import java.util.ConcurrentModificationException

internal class OffsetIterator(
    private val source: `SizeKt$createWrapContentWidthModifier$1`,
    private var index: Int,
    private val end: Int
) : Iterator<setTextOff.IconCompatParcelizer> {
    /**
     * Saved once at construction; if the source's counter changes later, next throws.
     */
    private val expectedModCount = source.AudioAttributesImplApi26Parcelizer

    init {
        // Creation throws at once if the source's MediaBrowserCompat$ItemReceiver flag is set.
        if (source.`MediaBrowserCompat$ItemReceiver`) throw ConcurrentModificationException()
    }

    override fun hasNext(): Boolean = index < end

    override fun next(): setTextOff.IconCompatParcelizer {
        if (source.AudioAttributesImplApi26Parcelizer != expectedModCount) throw ConcurrentModificationException()
        val current = index
        // Each entry spans 5 ints; the fourth holds the size to skip ahead by
        index = current + source.AudioAttributesCompatParcelizer[current * 5 + 3]
        return `SizeKt$width_3ABfNKs$$inlined$debugInspectorInfo$1`(source, current, expectedModCount)
    }
}
