/*
 * Draws a filled triangle along the top edge of the canvas with a two-stroke check mark over it.
 * Each draw call first resizes the bounds to the whole canvas, so every coordinate scales with the
 * canvas size, using integer division.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

public class CornerCheckmarkDrawable extends Drawable {

  private int fillColor = Color.parseColor("#fb4f15");
  private int strokeColor = Color.WHITE;

  public CornerCheckmarkDrawable() {
    super();
  }

  /**
   * A null argument keeps the default for that colour.
   */
  public CornerCheckmarkDrawable(Integer fillColor, Integer strokeColor) {
    super();
    if (fillColor != null) {
      this.fillColor = fillColor;
    }
    if(strokeColor != null) {
      this.strokeColor = strokeColor;
    }
  }

  @Override
  public void draw(Canvas canvas) {

    setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);

    // Filled triangle along the top edge
    int sideX = getBounds().right - getBounds().left;
    int coordinateY = (getBounds().bottom-getBounds().top);
    Point leftTop = new Point(0, 0);
    Point rightTop = new Point(sideX, 0);
    // The third vertex uses the height for both coordinates; on a 100 by 100 canvas the triangle
    // is (0,0), (100,0), (100,100), filling the upper-right half.
    Point centerBottom = new Point(coordinateY, coordinateY);

    Path path = new Path();
    path.moveTo(leftTop.x, leftTop.y);
    path.lineTo(rightTop.x, rightTop.y);
    path.lineTo(centerBottom.x, centerBottom.y);

    paint.setColor(fillColor);
    canvas.drawPath(path, paint);

    // Check mark drawn with two strokes
    Paint strokePaint = new Paint();
    strokePaint.setColor(strokeColor);
    strokePaint.setAntiAlias(true);
    strokePaint.setStrokeWidth(getBounds().right / 10);
    strokePaint.setStyle(Paint.Style.STROKE);
    Point centerPoint;
    // On a 100 by 100 canvas this gives a centre of (70,45), a left arm ending at (54,29) and a
    // right arm ending at (95,20), with a stroke width of 10.
    centerPoint = new Point(getBounds().centerX() + getBounds().right / 5, getBounds().centerY() - getBounds().bottom / 20);
    Point leftPoint = new Point(centerPoint.x - (getBounds().right / 6), (centerPoint.y - getBounds().bottom / 6));
    Point rightPoint = new Point(centerPoint.x + (getBounds().right / 4), (centerPoint.y - getBounds().bottom / 4));

    canvas.drawLine(centerPoint.x, centerPoint.y, leftPoint.x, leftPoint.y, strokePaint);
    // The second stroke starts a twentieth of the width left of the centre, at (65,45) for a
    // 100-wide canvas.
    canvas.drawLine(centerPoint.x - getBounds().right / 20, centerPoint.y, rightPoint.x, rightPoint.y, strokePaint);
  }

  @Override
  public void setAlpha(int alpha) {
    // This method is required
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    // This method is required
  }

  @Override
  public int getOpacity() {
    return 0;
  }

}
