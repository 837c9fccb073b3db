/*
 * Draws a filled triangle over the top-left half of the canvas with a two-stroke check mark on
 * top. The fill colour defaults to a fixed parsed colour and the stroke colour to white. The
 * two-argument constructor replaces either one when it is not null.
 */
package app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class PointerDrawable extends Drawable {
    private int fillColor = Color.parseColor("#fb4f15");
    private int strokeColor = Color.WHITE;

    public PointerDrawable() {
    }

    public PointerDrawable(Integer fillColor, Integer strokeColor) {
        if (fillColor != null) {
            this.fillColor = fillColor;
        }
        if (strokeColor != null) {
            this.strokeColor = strokeColor;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Every draw resets the bounds to the whole canvas, so any bounds the caller set are
        // overwritten.
        setBounds(0, 0, canvas.getWidth(), canvas.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(fillColor);

        Rect viewBounds = getBounds();
        int width = viewBounds.right - viewBounds.left;
        int height = viewBounds.bottom - viewBounds.top;

        // Filled triangle over the top-left half of the bounds.
        Point p1 = new Point(0, 0);
        Point p2 = new Point(width, 0);
        Point p3 = new Point(0, height);
        Path path1 = new Path();
        path1.moveTo(p1.x, p1.y);
        path1.lineTo(p2.x, p2.y);
        path1.lineTo(p3.x, p3.y);
        canvas.drawPath(path1, paint);

        Paint finger = new Paint();
        finger.setColor(strokeColor);
        finger.setAntiAlias(true);
        // The stroke width is a tenth of the right edge, for example 10 on a 100-pixel-wide
        // canvas. Integer division makes it 0 for widths below 10.
        finger.setStrokeWidth(getBounds().right / 10);
        finger.setStyle(Paint.Style.STROKE);

        // Two strokes forming a check mark.
        Point pointA = new Point(getBounds().centerX() - getBounds().right / 5, getBounds().centerY() - getBounds().bottom / 20);
        Point pointB = new Point(pointA.x - getBounds().right / 7, pointA.y - getBounds().bottom / 7);
        Point pointC = new Point(pointA.x + getBounds().right / 4, pointA.y - getBounds().bottom / 4);

        canvas.drawLine(pointA.x, pointA.y, pointB.x, pointB.y, finger);
        // The second stroke starts a twentieth of the width to the left of A. On a 100-wide canvas
        // it runs from (25, 45) to C and overlaps the first stroke's joint.
        canvas.drawLine(pointA.x - getBounds().right / 20, pointA.y, pointC.x, pointC.y, finger);
    }

    /**
     * Alpha and colour filters are ignored, because draw creates both paints fresh each time.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * 0 is the value of PixelFormat.UNKNOWN.
     */
    @Override
    public int getOpacity() {
        return 0;
    }
}
