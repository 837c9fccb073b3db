/*
 * Draws a tinted note icon over a page for an annotation, but only when the annotation has instant
 * comments or non-empty text contents. The constructor fixes the icon size from the theme
 * settings, either the drawable's intrinsic size or the configured width and height, and applies
 * the theme's alpha and color to the wrapped drawable. Each draw copies the public bounds rect
 * onto the icon before painting it.
 */
package o;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.t;
import com.pspdfkit.internal.uf;

public abstract class AbstractNoteIconDrawable extends PageOverlayDrawable {

  private Drawable noteIcon;
  protected final int width;
  protected final int height;
  public final int halfWidth;
  public final int halfHeight;
  public final AnnotationModel annotation;

  public RectF boundsF = new RectF();
  public Rect bounds = new Rect();
  public RectF outlineF = new RectF();

  public PointF pointA = new PointF();
  public PointF pointB = new PointF();

  public AbstractNoteIconDrawable(Drawable noteIcon,
      AnnotationModel annotation,
      NoteHinterThemeSettings annotationNoteHinterThemeConfiguration) {
    ik.a(noteIcon, "noteIcon");
    ik.a(annotation, "annotation");
    ik.a(annotationNoteHinterThemeConfiguration, "annotationNoteHinterThemeConfiguration");
    // Must be assigned before setAlpha below, since setAlpha forwards to this drawable.
    this.noteIcon = noteIcon;
    this.annotation = annotation;
    if (annotationNoteHinterThemeConfiguration.useIntrinsicSize) {
      width = this.noteIcon.getIntrinsicWidth();
      height = this.noteIcon.getIntrinsicHeight();
    } else {
      width = annotationNoteHinterThemeConfiguration.iconWidth;
      height = annotationNoteHinterThemeConfiguration.iconHeight;
    }
    // Integer halves truncate: a 25 px wide icon gives a halfWidth of 12.
    halfWidth = width / 2;
    halfHeight = height / 2;
    final int color = annotationNoteHinterThemeConfiguration.iconColor;
    final int alpha = annotationNoteHinterThemeConfiguration.iconAlpha;
    setAlpha(alpha);
    DrawableTint.setTint(noteIcon, color);
  }

  public void scheduleUpdate() {
    ((t) uf.u()).b(() -> {
      updateTransform(getTransform());
      setBounds(bounds);
    });
  }

  @Override public void updateTransform(Matrix matrix) {
    super.updateTransform(matrix);
  }

  public void reset() {}

  @Override public void setAlpha(int alpha) {
    // Alpha goes to the wrapped icon rather than to this drawable, so only the icon pixels change.
    noteIcon.setAlpha(alpha);
  }

  @Override public void setColorFilter(ColorFilter colorFilter) {
  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override public void draw(Canvas canvas) {
    // Notes with neither instant comments nor text contents draw nothing.
    final boolean hasContent =
        annotation.internal.hasInstantComments() || !TextUtils.isEmpty(annotation.getContents());
    if (!hasContent) {
      return;
    }
    noteIcon.setBounds(bounds);
    noteIcon.draw(canvas);
  }
}
