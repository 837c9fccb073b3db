/*
 * Highlights a link annotation on a page with a rounded rectangle that pulses and then fades.
 * updateTransform maps the annotation's bounding box into view coordinates and derives the corner
 * radius. The first draw starts a short size animation followed by a longer alpha fade, and every
 * draw fills and strokes the mapped rect. Both paints are static and use DARKEN blending, so their
 * alpha is shared by every instance.
 */
package o;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.pspdfkit.internal.ik;

public final class LinkAnnotationDrawable extends PageOverlayDrawable {

  public static final Paint fillPaint;
  public static final Paint strokePaint;
  private static final RectF tmpRect = new RectF();

  static {
    final PorterDuffXfermode blendModeXfermode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);

    fillPaint = new Paint();
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setXfermode(blendModeXfermode);
    fillPaint.setAlpha(120);

    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setXfermode(blendModeXfermode);
    strokePaint.setAlpha(120);
  }

  float strokeInset;
  public float cornerScale;
  public int minCorner;
  public int maxCorner;
  public int inset;
  final LinkAnnotationModel linkAnnotation;
  public int animationTarget;

  private final RectF bounds;

  private float cornerRadius;

  private boolean animationPending;

  public LinkAnnotationDrawable(LinkAnnotationModel linkAnnotation) {
    ik.a(linkAnnotation, "linkAnnotation");
    this.linkAnnotation = linkAnnotation;
    bounds = new RectF();
    animationPending = true;
  }

  @Override public final void setAlpha(int alpha) {
  }

  @Override public final void setColorFilter(ColorFilter colorFilter) {
  }

  @Override public final int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override public final void updateTransform(Matrix matrix) {
    ik.a(matrix, "matrix");
    super.updateTransform(matrix);

    cornerRadius = minCorner;

    final RectF newBounds = new RectF();
    newBounds.set(linkAnnotation.getBoundingBox(null));
    // Widens left and right by inset on each side and narrows top and bottom by inset, before
    // mapping.
    newBounds.inset(-inset, inset);

    bounds.set(newBounds);
    matrix.mapRect(bounds);

    // The result is max(minCorner, min(height × cornerScale, maxCorner)). With height 40,
    // cornerScale 0.25, minCorner 4 and maxCorner 8, min(10, 8) gives 8, and max(4, 8) keeps 8.
    cornerRadius =
        Math.max(cornerRadius, Math.max(minCorner, Math.min(bounds.height() * cornerScale, maxCorner)));

    final int left = (int) bounds.left;
    final int top = (int) bounds.top;
    // Left and top truncate while right and bottom round up, so the integer bounds cover the float
    // rect: 10.7 to 20.2 becomes 10 to 21.
    final int right = (int) Math.ceil(bounds.right);
    final int bottom = (int) Math.ceil(bounds.bottom);
    getBounds().set(left, top, right, bottom);
  }

  @Override public final void draw(Canvas canvas) {
    if (animationPending) {
      // The flag is cleared first so the animations start only on the first draw.
      animationPending = false;
      // Alpha is reset because the static paints may still hold a faded value from another
      // instance.
      fillPaint.setAlpha(120);
      strokePaint.setAlpha(120);
      final ValueAnimator sizeAnimator = ObjectAnimator.ofFloat(0f, animationTarget);
      sizeAnimator.addUpdateListener(
          new LinkAnimationUpdateListener(this));
      sizeAnimator.setDuration(150);
      sizeAnimator.setInterpolator(new DecelerateInterpolator());
      // Reverse with one repeat plays 0 to animationTarget and back, 300 ms in total, before the
      // 1500 ms fade starts.
      sizeAnimator.setRepeatMode(ValueAnimator.REVERSE);
      sizeAnimator.setRepeatCount(1);

      final ValueAnimator alphaAnimator = ObjectAnimator.ofInt(fillPaint.getAlpha(), 0);
      alphaAnimator.addUpdateListener(update -> {
        final int alpha = (int) update.getAnimatedValue();
        strokePaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
        invalidateSelf();
      });
      alphaAnimator.setDuration(1500);
      alphaAnimator.setInterpolator(new AccelerateInterpolator());

      final AnimatorSet stripAnimator = new AnimatorSet();
      stripAnimator.playSequentially(sizeAnimator, alphaAnimator);
      stripAnimator.start();

      invalidateSelf();
    }

    final RectF tmpRect = LinkAnnotationDrawable.tmpRect;
    tmpRect.set(bounds);
    // A non-zero strokeInset grows the rect outward on every side. The static scratch rect avoids
    // an allocation on each draw.
    if (strokeInset != 0) {
      tmpRect.inset(-strokeInset, -strokeInset);
    }

    canvas.drawRoundRect(tmpRect, cornerRadius, cornerRadius, fillPaint);
    canvas.drawRoundRect(tmpRect, cornerRadius, cornerRadius, strokePaint);
  }
}
