/*
 * Decides whether a request qualifies: `write(request)` is true only when both its width and
 * height exceed 100, and a dimension that is not `Margins.Sized` counts as unbounded. The nested
 * `Buffer` packs ints into one doubling array, either in triples or in quads. `quickSort` orders
 * those groups in place using the file-level `swap`.
 */
package o

internal class ProcessLifecycleInitializer(
    private val source: PlaybackStateCompat.AudioAttributesCompatParcelizer,
) : `LiveData$LifecycleBoundObserver`(0.toByte()) {
    override fun write(): Boolean = onActivityStopped.IconCompatParcelizer.read()

    override fun write(request: `BlockRunner$maybeRun$1`): Boolean {
        val width = request.IconCompatParcelizer
        // A non-`Sized` width becomes `Int.MAX_VALUE`, so it always passes the check below.
        val widthPx = if (width is Margins.Sized) width.size else Int.MAX_VALUE
        // For example, width `Sized(150)` with a non-`Sized` height returns true, while width
        // `Sized(100)` returns false here.
        if (widthPx <= 100) return false

        val height = request.AudioAttributesCompatParcelizer_4
        val heightPx = if (height is Margins.Sized) height.size else Int.MAX_VALUE

        return heightPx > 100
    }

    /** Growable int array holding fixed-size groups of values. */
    class Buffer private constructor() {
        @JvmField
        var data: IntArray = intArrayOf()
        @JvmField
        var size: Int = 0

        constructor(initialCapacity: Int) : this() {
            data = IntArray(initialCapacity)
        }

        // Sorts groups of three values by their first value, then by their second.
        fun quickSort(from: Int, to: Int, step: Int) {
            if (from >= to) return
            // The boundary starts one step before `from`, so the first group that sorts at or
            // below the pivot is swapped into `from`.
            val pivotIndex = partition(from, to, step, (from - step))
            quickSort(from, pivotIndex - step, step)
            quickSort((pivotIndex + step), to, step)
        }

        private inline fun partition(from: Int, to: Int, step: Int, middle: Int): Int {
            var middle1 = middle
            var i = from
            while (i < to) {
                val value = data[i]
                val pivot = data[to]
                if (value < pivot || (value == pivot && data[i + 1] <= data[to + 1])) {
                    middle1 += step
                    data.swap(middle1, i)
                    data.swap(middle1 + 1, i + 1)
                    data.swap(middle1 + 2, i + 2)
                }
                i += step
            }

            // The pivot group (starting at `to`) moves just after the last group at or below it,
            // and that position is returned.
            val pivotIndex = middle1 + step
            data.swap(pivotIndex, to)
            data.swap(pivotIndex + 1, to + 1)
            data.swap(pivotIndex + 2, to + 2)
            return pivotIndex
        }

        /**
         * Before writing, the array doubles once whenever the new size would reach its length.
         */
        fun addTriple(a: Int, b: Int, c: Int) {

            val newSize = size + 3

            if (newSize >= data.size) {
                data = data.copyOf(data.size shl 1)
            }

            // With a=2, b=5, c=10, this stores 12, 15, 10.
            data[size] = a + c
            data[size + 1] = b + c
            data[size + 2] = c

            size = newSize
        }

        fun addQuad(a: Int, b: Int, c: Int, d: Int) {

            val newSize = size + 4

            if (newSize >= data.size) {
                data = data.copyOf(data.size shl 1)
            }

            data[size] = a
            data[size + 1] = b
            data[size + 2] = c
            data[size + 3] = d

            size = newSize
        }
    }
}

private fun IntArray.swap(first: Int, second: Int) {
    val tmp = this[first]
    this[first] = this[second]
    this[second] = tmp
}
