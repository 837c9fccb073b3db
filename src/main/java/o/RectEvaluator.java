/*
 * Interpolates each Rect edge linearly between the start and end rects by fraction f, truncating
 * each offset toward zero.
 */
package o;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

final class RectEvaluator implements TypeEvaluator {
    private Rect reusedRect;

    @Override
    public final Object evaluate(float f, Object obj, Object obj2) {
        Rect rect = (Rect) obj;
        Rect rect2 = (Rect) obj2;
        // For example, left going from 10 to 20 at f=0.25 gives 10 + (int) 2.5 = 12.
        int i = rect.left + ((int) (((float) (rect2.left - rect.left)) * f));
        int i2 = rect.top + ((int) (((float) (rect2.top - rect.top)) * f));
        int i3 = rect.right + ((int) (((float) (rect2.right - rect.right)) * f));
        int i4 = rect.bottom + ((int) (f * ((float) (rect2.bottom - rect.bottom))));
        Rect rect3 = this.reusedRect;
        // Without a reused instance, each call allocates a new Rect; otherwise the same object is
        // overwritten and returned.
        if (rect3 == null) {
            return new Rect(i, i2, i3, i4);
        }
        rect3.set(i, i2, i3, i4);
        return this.reusedRect;
    }
}
