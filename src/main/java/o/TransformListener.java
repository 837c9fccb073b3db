/*
 * Receives drag deltas, fling velocities, and scale factors with a focus point.
 */
package o;

public interface TransformListener
{
    void onDrag(final float dx, final float dy);
    
    void onFling(final float velocityX, final float velocityY);
    
    void onScale(final float scale, final float focusX, final float focusY);
}
