/*
 * On any touch, if the target has an active item, calls ce.e with the target and a(true) on its
 * controller; returning false leaves the touch to the view.
 */
package o;

import android.view.MotionEvent;
import android.view.View;

import com.pspdfkit.internal.ce;

public final class TargetTouchListener implements View.OnTouchListener
{
    private TouchTarget target;
    
    public TargetTouchListener(final TouchTarget target) {
        this.target = target;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        final TouchTarget target = this.target;
        if (target.activeItem != null) {
            ce.e(target);
            target.controller.a(true);
        }
        return false;
    }
}
