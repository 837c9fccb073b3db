/*
 * Keeps the thumbnail bar clear of the bottom inset: each insets pass sets its bottom margin to a
 * dimension plus the inset, at least minBottomMargin, e.g. 16+48=64, but with a minimum of 80 it
 * becomes 80.
 */
package o

import android.view.View
import android.widget.FrameLayout
import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar

internal class BottomMarginInsetsListener(private val host: HostLayout, private val params: FrameLayout.LayoutParams, private val minBottomMargin: Int, private val thumbnailBar: PdfStaticThumbnailBar) : WindowInsetsListener {

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {

        val margin = host.resources.getDimension(2131165747).toInt()
        params.bottomMargin = Math.max(margin + insets.bottomInset(), minBottomMargin)
        thumbnailBar.layoutParams = params
        return insets
    }
}
