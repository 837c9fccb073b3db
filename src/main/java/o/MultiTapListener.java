/*
 * Detects two-finger tap sequences on a view and reports them to an EventTracker. A tap counts
 * when the second finger lands within 100ms of the first, lifts, and the last finger lifts within
 * 100ms of that; the next tap must start within a second. Five quick taps track $ab_gesture2,
 * while three quick taps followed by a fourth held at least 2.5 seconds track $ab_gesture1.
 * Returning false leaves each event to the view.
 */
package o;

import android.view.MotionEvent;
import android.view.View;

final class MultiTapListener implements View.OnTouchListener
{
    private EventTracker callback;
    private long firstTapTime;
    /**
     * Time the last quick tap was counted; a second pointer landing more than 1000ms later
     * restarts the count.
     */
    private long lastTapTime;
    /**
     * Time of the last down or counted pointer lift; -1 makes every 100ms check fail.
     */
    private long lastTouchTime;
    private boolean secondPointerDown;
    private int tapCount;
    
    MultiTapListener(final EventTracker callback) {
        this.callback = callback;
        this.firstTapTime = -1L;
        this.lastTouchTime = -1L;
        this.tapCount = 0;
        this.lastTapTime = -1L;
        this.secondPointerDown = false;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        // more than two pointers cancels any gesture in progress
        if (motionEvent.getPointerCount() > 2) {
            this.lastTouchTime = -1L;
            this.firstTapTime = -1L;
            this.tapCount = 0;
            this.lastTapTime = -1L;
            this.secondPointerDown = false;
            return false;
        }
        final int actionMasked = motionEvent.getActionMasked();
        if (actionMasked != 0) {
            if (actionMasked == 1) {
                // An up counts only if it follows the recorded touch by under 100ms; later ups
                // change nothing.
                if (System.currentTimeMillis() - this.lastTouchTime < 100L) {
                    if (System.currentTimeMillis() - this.firstTapTime >= 2500L) {
                        if (this.tapCount == 3) {
                            this.callback.track("$ab_gesture1", null);
                            this.lastTouchTime = -1L;
                            this.firstTapTime = -1L;
                            this.tapCount = 0;
                            this.lastTapTime = -1L;
                            this.secondPointerDown = false;
                        }
                        this.tapCount = 0;
                        return false;
                    }
                    this.lastTapTime = System.currentTimeMillis();
                    final int tapCount = this.tapCount;
                    // Taps one to four raise the count to 4; the fifth quick tap finds 4 and
                    // fires.
                    if (tapCount < 4) {
                        this.tapCount = tapCount + 1;
                        return false;
                    }
                    if (tapCount == 4) {
                        this.callback.track("$ab_gesture2", null);
                        this.lastTouchTime = -1L;
                        this.firstTapTime = -1L;
                        this.tapCount = 0;
                        this.lastTapTime = -1L;
                        this.secondPointerDown = false;
                        return false;
                    }
                    this.lastTouchTime = -1L;
                    this.firstTapTime = -1L;
                    this.tapCount = 0;
                    this.lastTapTime = -1L;
                    this.secondPointerDown = false;
                }
                return false;
            }
            if (actionMasked == 5) {
                if (System.currentTimeMillis() - this.lastTouchTime < 100L) {
                    // A pause of over a second since the last counted tap clears all state first,
                    // then this press starts a new tap.
                    if (System.currentTimeMillis() - this.lastTapTime > 1000L) {
                        this.lastTouchTime = -1L;
                        this.firstTapTime = -1L;
                        this.tapCount = 0;
                        this.lastTapTime = -1L;
                        this.secondPointerDown = false;
                    }
                    this.firstTapTime = System.currentTimeMillis();
                    this.secondPointerDown = true;
                    return false;
                }
                this.lastTouchTime = -1L;
                this.firstTapTime = -1L;
                this.tapCount = 0;
                this.lastTapTime = -1L;
                this.secondPointerDown = false;
                return false;
            }
            // Moves and other actions are ignored without updating any time.
            if (actionMasked != 6) {
                return false;
            }
            // A pointer lift counts only after a tracked second-pointer down.
            if (!this.secondPointerDown) {
                this.lastTouchTime = -1L;
                this.firstTapTime = -1L;
                this.tapCount = 0;
                this.lastTapTime = -1L;
                this.secondPointerDown = false;
                return false;
            }
        }
        // Reached by a first-finger down or a counted pointer lift, starting the 100ms window for
        // the next step.
        this.lastTouchTime = System.currentTimeMillis();
        return false;
    }
}
