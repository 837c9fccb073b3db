/*
 * Returns a measurable's maximum intrinsic width for the height value held in index.
 */
package o

import androidx.compose.ui.layout.IntrinsicMeasurable

class ExtensionsManager2Pager4(private val index: Int) : Function1<IntrinsicMeasurable,
        Int> {
    override fun invoke(measurable: IntrinsicMeasurable): Int {
        return measurable.maxIntrinsicWidth(index)
    }
}
