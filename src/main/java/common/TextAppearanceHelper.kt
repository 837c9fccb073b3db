/*
 * Gives Java callers a static way to apply a style resource to a TextView.
 */
package common

import android.widget.TextView
import androidx.core.widget.TextViewCompat

object TextAppearanceHelper {
    @JvmStatic
    fun setTextAppearance(textView: TextView, styleRes: Int) = TextViewCompat.setTextAppearance(textView, styleRes)
}
