package o

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * [AnimatorListenerAdapter] that notifies [addFlags] of the start and end of reveal animations.
 */
class RevealAnimationListener(private val flags: addFlags) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animator: Animator) {
        flags.RemoteActionCompatParcelizer()
    }

    /**
     * The platform also calls onAnimationEnd after a cancel, so write runs either way.
     */
    override fun onAnimationEnd(animator: Animator) {
        flags.write()
    }
}
