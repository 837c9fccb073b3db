package common

import android.animation.ValueAnimator
import android.view.View

/** Height animations of the agenda filters (a collapsed tag list opening to its full height). */
object ViewAnimations {

    @JvmStatic
    fun expand(view: View, targetHeight: Int) {
        ValueAnimator.ofInt(view.height, targetHeight).apply {
            addUpdateListener {
                view.layoutParams.height = it.animatedValue as Int
                view.requestLayout()
            }
            start()
        }
    }
}
