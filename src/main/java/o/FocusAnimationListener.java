/*
 * Follows the frame animation for a CameraFocusView. Start sets animating; end clears it and, if
 * onAutoFocus deferred a hide, schedules it after 100 ms and clears pendingHide.
 */
package o;

import android.view.animation.Animation;

final class FocusAnimationListener implements Animation.AnimationListener {

    private CameraFocusView shutdown;

    FocusAnimationListener(CameraFocusView shutdown) {
        this.shutdown = shutdown;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        shutdown.animating = true;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        shutdown.animating = false;
        if(shutdown.pendingHide) {
            shutdown.scheduleHide(100);
            shutdown.pendingHide = false;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }
}
