/*
 * Contract that reports whether tracking is active and whether a given event or context should be
 * tracked.
 */
package o;

import android.content.Context;

import com.prirero.android.utils.analytics.events.Event;

public interface GestureTracker {
    boolean isTracking();

    boolean shouldTrack(Event event);

    boolean shouldTrack(Context context);
}
