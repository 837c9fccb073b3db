/*
 * A ConstraintLayout whose children get its nested LayoutParams type. Every generateLayoutParams
 * path builds that subclass, and checkLayoutParams accepts only it, so params of any other type
 * are converted when a child is added.
 */
package common

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/** The media box of a feed block: its image, sized by ratio, with the video player over it. */
class BlockLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    class LayoutParams : ConstraintLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = LayoutParams(context, attrs)

    /**
     * A child added without params fills the width and wraps its height.
     */
    override fun generateDefaultLayoutParams(): LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * A null source falls back to those defaults instead of failing.
     */
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): LayoutParams =
        LayoutParams(lp ?: generateDefaultLayoutParams())

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams
}
