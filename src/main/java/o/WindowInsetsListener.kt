/*
 * Handles window insets for a PdfStaticThumbnailBar. It passes the stored bar and the incoming
 * insets to DataConstraints.access$5100 and returns whatever that call returns.
 */
package o

import android.view.View
import com.pspdfkit.ui.thumbnail.PdfStaticThumbnailBar

class WindowInsetsListener(private val bar: PdfStaticThumbnailBar) :
        `AndroidComposeViewAccessibilityDelegateCompat$sendSubtreeChangeAccessibilityEvents$semanticsWrapper$1` {
    override fun onApplyWindowInsets(
            v: View,
            insets: `CompositionLocalsKt$LocalAutofill$1`
    ): `CompositionLocalsKt$LocalAutofill$1` {
        return DataConstraints.`access$5100`(bar, insets)
    }
}
