/*
 * getStartDelay reads the visibility and center captured under the visibilityPropagation keys. It
 * measures how far the view lies from the scene root's edge on the side opposite gravity, adds its
 * offset from the epicenter along the other axis, and divides by the root's width or height. The
 * result is turned into milliseconds using the transition duration and speed.
 */
package o;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Delays the start of each view by its distance from the epicenter, measured towards the side given by
 * {@link #gravity}. Whether the view was visible at the start decides the direction of the delay.
 */
public final class VisibilityPropagation extends StartDelayPropagation {
    /**
     * Divides the delay, so a larger value gives shorter delays.
     */
    private float speed = 3.0f;
    /**
     * Can be set from the same package; START and END are resolved against layout direction on
     * every call.
     */
    int gravity = Gravity.BOTTOM;

    @Override
    public long getStartDelay(ViewGroup sceneRoot, PropagatedTransition transition, CapturedValues startValues, CapturedValues endValues) {
        // A view with no captured values at all starts without delay.
        if (startValues == null && endValues == null) {
            return 0;
        }
        Rect epicenter = null;
        PropagatedTransition.EpicenterCallback callback = transition.epicenterCallback;
        if (callback != null) {
            epicenter = callback.getEpicenter();
        }
        // These stay -1 when no center was captured, and the distance is then computed with -1 as
        // the coordinate.
        int px = -1;
        int py = -1;

        // A missing visibility counts as GONE, so the view is handled as appearing whenever end
        // values exist.
        int startVisibility = View.GONE;
        if (startValues != null) {
            Integer visibility = (Integer) startValues.values.get("android:visibilityPropagation:visibility");
            if (visibility != null) {
                startVisibility = visibility;
            }
        }

        CapturedValues positionValues;
        int directionMultiplier;
        // An appearing view uses its end center and a positive delay; otherwise the start center
        // is used and the multiplier of -1 makes the delay negative.
        if (endValues != null && startVisibility != View.VISIBLE) {
            positionValues = endValues;
            directionMultiplier = 1;
        } else {
            positionValues = startValues;
            directionMultiplier = -1;
        }

        if (positionValues != null) {
            int[] pos = (int[]) positionValues.values.get("android:visibilityPropagation:center");
            if (pos != null) {
                px = pos[0];
                py = pos[1];
            }
        }

        int[] loc = new int[2];
        sceneRoot.getLocationOnScreen(loc);
        // The root's on-screen bounds include its translation, matching the screen coordinates the
        // centers are compared with.
        int left = loc[0] + Math.round(sceneRoot.getTranslationX());
        int top = loc[1] + Math.round(sceneRoot.getTranslationY());
        int right = left + sceneRoot.getWidth();
        int bottom = top + sceneRoot.getHeight();

        int offX;
        int offY;

        // Without an epicenter callback or rectangle, the root's center is used.
        if (epicenter != null) {
            offX = epicenter.centerX();
            offY = epicenter.centerY();
        } else {
            offX = (left + right) / 2;
            offY = (top + bottom) / 2;
        }

        // START and END are mapped to LEFT or RIGHT, swapped when the layout is right-to-left.
        int g = gravity;
        if (g == Gravity.START) {
            boolean isRtl = IdGenerator.getLayoutDirection(sceneRoot) == View.LAYOUT_DIRECTION_RTL;
            g = isRtl ? Gravity.RIGHT : Gravity.LEFT;
        } else if (g == Gravity.END) {
            boolean isRtl = IdGenerator.getLayoutDirection(sceneRoot) == View.LAYOUT_DIRECTION_RTL;
            g = isRtl ? Gravity.LEFT : Gravity.RIGHT;
        }
        // Example: BOTTOM gravity, root top 0, width 1000, height 2000, epicenter x 500, view
        // center (700, 600). The distance is 600 + 200 = 800 and the fraction is 0.4. With a
        // duration of 300 and a speed of 3, the delay is 300 / 3 × 0.4 = 40 ms. Any other gravity,
        // such as CENTER, leaves the distance at 0.
        float distance = 0;
        switch (g) {
            case Gravity.LEFT:
                distance = right - px + Math.abs(offY - py);
                break;
            case Gravity.RIGHT:
                distance = px - left + Math.abs(offY - py);
                break;
            case Gravity.TOP:
                distance = bottom - py + Math.abs(offX - px);
                break;
            case Gravity.BOTTOM:
                distance = py - top + Math.abs(offX - px);
                break;
        }
        // The unresolved gravity field is checked here, so START and END also divide by the width.
        int side = gravity;
        final float fraction = distance / (side != Gravity.LEFT && side != Gravity.RIGHT
                && side != Gravity.START && side != Gravity.END ? sceneRoot.getHeight() : sceneRoot.getWidth());
        long duration = transition.duration;
        // A negative duration falls back to 300.
        if (duration < 0) {
            duration = 300;
        }
        return Math.round(duration * directionMultiplier / speed * fraction);
    }
}
