/*
 * Hides its view with GONE when an animation ends, so a fade-out finishes by removing the view
 * from layout.
 */
package o;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class VisibilityGoneListener extends AnimatorListenerAdapter {

    private View target;

    VisibilityGoneListener(View view) {
        target = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        target.setVisibility(View.GONE);
    }
}
