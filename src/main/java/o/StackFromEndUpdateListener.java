/*
 * Forwards each frame of a ValueAnimator to its target's applyAnimatedValue as an int.
 */
package o;

import android.animation.ValueAnimator;

final class StackFromEndUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private AnimatedTarget owner;

    StackFromEndUpdateListener(AnimatedTarget target) {
        this.owner = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, or this cast throws ClassCastException.
        this.owner.applyAnimatedValue(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
