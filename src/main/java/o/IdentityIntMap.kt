/*
 * Maps objects by reference identity to Int values, with keys and values kept in two parallel
 * arrays. The keys stay sorted by HashSource.hashOf, so put finds a key by binary search and then
 * scans the run of keys that share its hash. A new key is inserted by shifting the tail one slot
 * right, and both arrays double in size when they are full. The companion fills in default
 * arguments for an async image composable from a bitmask, fetches the image loader, passes
 * everything to SubcomposeImages.subcomposeImage, and registers itself to run again on
 * recomposition.
 */
package o

import kotlin.jvm.internal.Intrinsics

class IdentityIntMap {
    /**
     * Number of live entries; array slots at this index and beyond are unused.
     */
    @JvmField
    var size: Int = 0

    /**
     * Sorted ascending by hash, and keys with equal hashes sit next to each other in no set order;
     * the starting capacity is 4.
     */
    @JvmField
    var keys: Array<Any?> = arrayOfNulls<Any?>(4)

    /**
     * values[i] belongs to keys[i], so every shift or copy must move both arrays the same way.
     */
    @JvmField
    var values: IntArray = IntArray(4)

    /**
     * Stores [value] under the identity of [key], keeping the keys sorted by hash.
     * Returns the previous value, or -1 when the key was not present.
     */
    fun put(`key`: Any, value: Int): Int {
        // A non-negative index means the key was found, and a negative one is the inverse of the
        // insertion point.
        var index: Int = -1
        if (size > 0) {
            var end = size - 1
            val hash = HashSource.hashOf(key)
            var start = 0
            binarySearch@ while (true) {
                if (start > end) {
                    index = start.inv()
                    break@binarySearch
                }
                // The unsigned shift keeps the midpoint non-negative even if start + end overflows
                // Int.
                val curIndex = (start + end) ushr 1
                val current = keys[curIndex]
                val curHash = HashSource.hashOf(current)
                if (curHash < hash) {
                    start = curIndex + 1
                } else if (curHash > hash) {
                    end = curIndex - 1
                } else if (current === key) {
                    index = curIndex
                    break@binarySearch
                } else {
                    // Same hash but another key: scan the neighbours sharing that hash.
                    var left = curIndex - 1
                    // The scan may stop at the first different hash, because equal hashes are
                    // contiguous.
                    while (left >= 0) {
                        val entry = keys[left]
                        if (entry === key) {
                            index = left
                            break@binarySearch
                        }
                        if (HashSource.hashOf(entry) != hash) break
                        left--
                    }
                    var right = curIndex + 1
                    while (right < size) {
                        val entry = keys[right]
                        if (entry === key) {
                            index = right
                            break@binarySearch
                        }
                        if (HashSource.hashOf(entry) != hash) break
                        right++
                    }
                    // right is the first index past the equal-hash run (or size), so a new key
                    // goes at the end of that run.
                    index = right.inv()
                    break@binarySearch
                }
            }
        }
        // If the key is already present, only its value is overwritten and the size stays the
        // same.
        if (index >= 0) {
            val old = values[index]
            values[index] = value
            return old
        }
        index = index.inv()
        // When full, capacity doubles (4 to 8), and the head and tail are copied around a one-slot
        // gap at index.
        if (size == keys.size) {
            val newSize = keys.size shl 1
            val newKeys = arrayOfNulls<Any?>(newSize)
            val newValues = IntArray(newSize)
            keys.copyInto(newKeys, index + 1, index, size)
            values.copyInto(newValues, index + 1, index, size)
            keys.copyInto(newKeys, 0, 0, index)
            values.copyInto(newValues, 0, 0, index)
            keys = newKeys
            values = newValues
        } else {
            // copyInto copies overlapping ranges within the same array correctly, so the tail
            // moves right by one in place.
            keys.copyInto(keys, index + 1, index, size)
            values.copyInto(values, index + 1, index, size)
        }
        keys[index] = key
        values[index] = value
        size++
        return -1
    }

    companion object {
        /**
         * Each bit set in defaults replaces one parameter with its default: 4 modifier, 8
         * transform, 0x10 onState, 0x20 alignment, 0x40 contentScale, 0x80 alpha, 0x100
         * colorFilter, 0x200 filterQuality.
         */
        @JvmStatic
        fun SubcomposeAsyncImage(
            model: Any?,
            contentDescription: String?,
            modifier: UiModifier?,
            transform: ((ImagePainterSupport.State) -> ImagePainterSupport.State)?,
            onState: ((ImagePainterSupport.State) -> Unit)?,
            alignment: UiAlignment?,
            contentScale: UiContentScale?,
            alpha: Float,
            colorFilter: UiColorFilter?,
            filterQuality: Int,
            content: ((ImageContentScope, UiComposer, Int) -> Unit)?,
            composer: UiComposer,
            changed: Int,
            changed1: Int,
            defaults: Int
        ) {
            val restartComposer = composer.startRestartGroup(1571662781)
            val modifierArg = if (defaults and 4 != 0) UiModifier.EMPTY as UiModifier else modifier
            var changedArg: Int
            val transformArg: ((ImagePainterSupport.State) -> ImagePainterSupport.State)?
            if (defaults and 8 != 0) {
                transformArg = ImagePainterSupport.defaultTransform()
                // A defaulted transform no longer matches the caller's value, so its change bits
                // (0x1c00) are cleared.
                changedArg = changed and 0x1c00.inv()
            } else {
                transformArg = transform
                changedArg = changed
            }
            val onStateArg = if (defaults and 0x10 != 0) null else onState
            val alignmentArg = if (defaults and 0x20 != 0) UiAlignment.Defaults.defaultAlignment() else alignment
            val contentScaleArg = if (defaults and 0x40 != 0) UiContentScale.Defaults.defaultScale() else contentScale
            val alphaArg = if (defaults and 0x80 != 0) 1.0f else alpha
            val colorFilterArg = if (defaults and 0x100 != 0) null else colorFilter
            var filterQualityArg = filterQuality
            if (defaults and 0x200 != 0) {
                filterQualityArg = FilterQualitySupport.Defaults.defaultQuality()
                // This clears the filterQuality change slot (0x70000000) for the same reason.
                changedArg = changedArg and 0x70000000.inv()
            }
            val tracer = TraceState.tracer
            if (tracer != null && tracer.isTraceInProgress()) {
                Intrinsics.checkNotNullParameter("coil.compose.SubcomposeAsyncImage (SingletonSubcomposeAsyncImage.kt:100)", "")
            }
            val imageLoader = ImageLoaderLookup.current(ImageLoaderKey.get(), restartComposer)
            // The callee takes imageLoader as its third parameter, so each later 3-bit slot moves
            // up by 3; for example, the modifier bits at 0x380 become 0x1c00.
            val shifted = changedArg shl 3
            SubcomposeImages.subcomposeImage(
                model, contentDescription, imageLoader, modifierArg, transformArg, onStateArg,
                alignmentArg, contentScaleArg, alphaArg, colorFilterArg, filterQualityArg, content,
                restartComposer,
                (changedArg and 0x70) or 0x208 or (shifted and 0x1c00) or (0xe000 and shifted) or
                    (0x70000 and shifted) or (0x380000 and shifted) or (0x1c00000 and shifted) or
                    (0xe000000 and shifted) or (shifted and 0x70000000),
                ((changedArg shr 27) and 0xe) or ((changed1 shl 3) and 0x70),
                0
            )
            // A null scope means there is nothing to restart; otherwise the lambda calls this
            // function again with the same arguments and with bit 1 forced on in changed.
            val scope = restartComposer.endRestartGroup()
            if (scope != null) {
                scope.updateScope { nextComposer: UiComposer, _: Int ->
                    SubcomposeAsyncImage(
                        model, contentDescription, modifierArg, transformArg, onStateArg,
                        alignmentArg, contentScaleArg, alphaArg, colorFilterArg, filterQualityArg,
                        content, nextComposer, changed or 1, changed1, defaults
                    )
                }
            }
        }
    }
}
