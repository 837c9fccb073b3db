/*
 * Scrolls a tab layout horizontally to each Integer value the animator produces, keeping the
 * vertical offset at zero.
 */
package o;

import android.animation.ValueAnimator;

import com.google.android.material.tabs.TabLayout;

final class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener{

    private TabLayout scrollView;

    ScrollAnimatorListener(TabLayout scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.scrollView.scrollTo(((Integer) animation.getAnimatedValue()).intValue(), 0);
    }
}
