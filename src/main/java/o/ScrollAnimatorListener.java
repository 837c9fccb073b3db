package o;

import android.animation.ValueAnimator;

final class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener{

    private ScrollingTabBar scrollView;

    /**
     * Scrolls the bar horizontally to each animated value; the animator must produce Integers.
     */
    ScrollAnimatorListener(ScrollingTabBar scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.scrollView.scrollTo(((Integer) animation.getAnimatedValue()).intValue(), 0);
    }
}
