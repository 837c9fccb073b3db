/*
 * A vertical LinearLayout whose children carry its nested LayoutParams type. Every
 * generateLayoutParams path builds that subclass, and checkLayoutParams accepts only it, so params
 * of any other type are converted when a child is added.
 */
package common

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout

/**
 * The column of a feed block that holds its texts, media, attachments, inner blocks and footer
 * action rows.
 */
class MainLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    init {
        // Set in init so the column stacks its children vertically whether it is inflated or
        // created in code.
        orientation = VERTICAL
    }

    class LayoutParams : LinearLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = LayoutParams(context, attrs)

    /**
     * Children added without params take the full width and wrap their height.
     */
    override fun generateDefaultLayoutParams(): LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * A null source falls back to those defaults; the conversion copies only width and height from
     * the source.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): LayoutParams =
        LayoutParams(lp ?: generateDefaultLayoutParams())

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams
}
