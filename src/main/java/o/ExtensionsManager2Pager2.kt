/*
 * Returns a measurable's minimum intrinsic height for the width value held in index.
 */
package o

import androidx.compose.ui.layout.IntrinsicMeasurable

class ExtensionsManager2Pager2(private val index: Int) : Function1<IntrinsicMeasurable,
        Int> {
    override fun invoke(measurable: IntrinsicMeasurable): Int {
        return measurable.minIntrinsicHeight(index)
    }
}
