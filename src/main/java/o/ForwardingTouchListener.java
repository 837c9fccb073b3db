/*
 * Hands each touch event to TouchDispatcher, ignores the view, and returns the dispatcher's result
 * as whether the event was consumed.
 */
package o;

import android.view.MotionEvent;
import android.view.View;

public final class ForwardingTouchListener implements View.OnTouchListener {
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        return TouchDispatcher.access$5100(motionEvent);
    }
}
