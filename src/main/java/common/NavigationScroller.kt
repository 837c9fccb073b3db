package common

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** The scrolling container of the blocks screen. */
class NavigationScroller(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    /** Back to the top, as the screen's blocks are laid out anew. */
    fun reset() = scrollTo(0, 0)
}
