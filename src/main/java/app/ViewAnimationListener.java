package app;

import android.view.View;

/**
 * Listener for animation events of a view, used with {@link ViewAnimatorWrapper}.
 *
 * @param <T> The {@link View} type for which this listener can be used.
 */
public interface ViewAnimationListener<T extends View> {
    /**
     * Called when an animation is canceled.
     *
     * @param view The view to which this animator event is tied.
     */
    void onAnimationCancel(T view);

    /**
     * Called when an animation is completed.
     *
     * @param view The view to which this animator event is tied.
     */
    void onAnimationEnd(T view);

}
