package o

import kotlin.Unit

class ExtensionsManager2Pager3(private val pages: List<MeasuredItem>) : Function1<MeasuredItem.Placer,
        Unit> {
    override fun invoke(scope: MeasuredItem.Placer) {
        // Places every page at the origin, in list order; an empty list places nothing.
        var i = 0
        val size = pages.size - 1
        if (size >= 0) {
            while (true) {
                val i2 = i + 1
                MeasuredItem.Placer.place(pages[i], 0, 0, null)
                if (i2 > size) {
                    break
                } else {
                    i = i2
                }
            }
        }
    }
}
