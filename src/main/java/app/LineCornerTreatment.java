/*
 * Corner treatment that draws each corner as one straight diagonal line instead of a curve.
 */
package app;

import com.google.android.material.shape.CornerTreatment;
import com.google.android.material.shape.ShapePath;

public final class LineCornerTreatment extends CornerTreatment
{
    float cornerSize;
    
    public LineCornerTreatment() {
        this.cornerSize = -1.0f;
    }
    
    @Override
    public final void getCornerPath(final ShapePath path, final float angle, final float fraction, final float size) {
        path.reset(0.0f, size * fraction, 180.0f, 90.0f);
        // sin 90° is 1 and sin 0° is 0, so the line ends at (size * fraction, 0); with size 10 and
        // fraction 0.5 it runs from (0, 5) to (5, 0).
        path.lineTo((float)(Math.sin(Math.toRadians(90.0)) * size * fraction), (float)(Math.sin(Math.toRadians(0.0)) * size * fraction));
    }
}
