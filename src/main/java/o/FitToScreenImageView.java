/*
 * Image view that scales its drawable so it covers the whole display, centered, and crops any
 * overflow evenly on both sides. The matrix is computed on the first frame change or drawable
 * change. The rendered flag then stops further recomputation. Calling setAlreadyRendered(false)
 * makes the next frame or drawable change compute it again.
 */
package o;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;

public class FitToScreenImageView extends AppCompatImageView {
    private boolean rendered;
    
    public FitToScreenImageView(final Context context) {
        this(context, null, 0);
    }
    
    public FitToScreenImageView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }
    
    public FitToScreenImageView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.rendered = false;
    }
    
    @Override
    protected boolean setFrame(final int n, final int n2, final int n3, final int n4) {
        // Applies the matrix before the superclass takes the new bounds.
        if (!this.rendered) {
            this.fitToScreen();
        }
        return super.setFrame(n, n2, n3, n4);
    }
    
    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        // Fits after the drawable is set so getDrawable returns the new one; with no drawable,
        // rendered stays false and a later call retries.
        if (!this.rendered) {
            this.fitToScreen();
        }
    }
    
    public void setAlreadyRendered(final boolean rendered) {
        this.rendered = rendered;
    }
    
    // Scales the drawable so that it covers the whole screen, centered.
    private void fitToScreen() {
        final Drawable drawable = this.getDrawable();
        if (drawable == null) {
            return;
        }
        final Matrix matrix = new Matrix();
        final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int intrinsicHeight = drawable.getIntrinsicHeight();
        // Uses the full display size, not the view's own bounds.
        final Display defaultDisplay = ((WindowManager)this.getContext().getSystemService("window")).getDefaultDisplay();
        final Point point = new Point();
        defaultDisplay.getSize(point);
        final int x = point.x;
        final int y = point.y;
        // The larger ratio makes both sides cover the screen. For a 1000x500 image on a 1080x1920
        // display, max(3.84, 1.08) is 3.84, so the width overflows.
        final float max = Math.max(y / (float)intrinsicHeight, x / (float)intrinsicWidth);
        // Moves the image center to the origin, scales around it, then moves it to the screen
        // center.
        matrix.setTranslate(intrinsicWidth / -2.0f, intrinsicHeight / -2.0f);
        matrix.postScale(max, max, 0.0f, 0.0f);
        matrix.postTranslate(x / 2.0f, y / 2.0f);
        this.setImageMatrix(matrix);
        this.rendered = true;
    }
}
