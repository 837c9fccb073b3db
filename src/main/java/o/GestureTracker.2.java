/*
 * Attaches a MultiTapListener reporting to the event tracker to the activity's decor view; the
 * empty constructor attaches nothing.
 */
package o;

import android.app.Activity;

public final class GestureTracker
{
    public GestureTracker(final EventTracker eventTracker, final Activity activity) {
        activity.getWindow().getDecorView().setOnTouchListener(new MultiTapListener(eventTracker));
    }
    
    public GestureTracker() {
    }
}
