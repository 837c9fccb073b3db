/*
 * Abstract source of a bounds Rect that is computed from a TimingContext.
 */
package o;

import android.graphics.Rect;

public abstract class PendingBounds {
    public abstract Rect boundsOf(TimingContext timingContext);
}
