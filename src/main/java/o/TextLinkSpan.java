/*
 * Replacement span that shows a loadable drawable in place of its text once the drawable has a
 * result, and otherwise draws the text itself, optionally styled as a link. getSize and draw make
 * the same choice, so the reported width and line metrics match what is drawn. Before each draw,
 * the drawable receives a width from SpanUtils.availableWidth and the paint's text size, and
 * recomputes its bounds if they are pending.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class TextLinkSpan extends ReplacementSpan {
    private final SpanTheme monitor;
    public final LoadableDrawable drawable;
    private final int ensureOneTimeObserverRegistration = 0;
    /**
     * When true, the text fallback gets the theme's underline setting and the paint's link colour.
     */
    private final boolean whenAvailable;

    public TextLinkSpan(SpanTheme spanTheme, LoadableDrawable loadableDrawable, boolean z) {
        this.monitor = spanTheme;
        this.drawable = loadableDrawable;
        this.whenAvailable = z;
    }

    // Uses the drawable's bounds once it has a result, otherwise measures the text
    public int getSize(Paint paint, CharSequence charSequence, int i, int i2, Paint.FontMetricsInt fontMetricsInt) {
        boolean z;
        if (this.drawable.result != null) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            Rect bounds = this.drawable.getBounds();
            if (fontMetricsInt != null) {
                // With a drawable, the whole height sits above the baseline and nothing descends;
                // for example, bounds bottom 40 gives ascent -40, top -40 and descent 0.
                fontMetricsInt.ascent = -bounds.bottom;
                fontMetricsInt.descent = 0;
                fontMetricsInt.top = fontMetricsInt.ascent;
                fontMetricsInt.bottom = 0;
            }
            // Width is bounds.right, measured from x 0 of the drawable's bounds.
            return bounds.right;
        }
        // Applies the same link styling that draw applies before drawing the fallback text.
        if (this.whenAvailable) {
            paint.setUnderlineText(this.monitor.linkUnderlined);
            if (paint instanceof TextPaint) {
                paint.setColor(((TextPaint) paint).linkColor);
            }
        }
        // Rounds the measured width to the nearest whole pixel; for example, 12.6 becomes 13.
        return (int) (paint.measureText(charSequence, i, i2) + 0.5f);
    }

    public void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        boolean z;
        LoadableDrawable loadable = this.drawable;
        int read = SpanUtils.availableWidth(canvas, charSequence);
        float textSize = paint.getTextSize();
        loadable.canvasWidth = read;
        loadable.textSize = textSize;
        // Bounds can depend on the width and text size just stored, so they are recomputed only
        // after both are set.
        if (loadable.boundsPending) {
            loadable.updateBounds();
        }
        if (loadable.result != null) {
            z = true;
        } else {
            z = false;
        }
        if (z) {
            // Raises the drawable so its bottom edge sits on the line's bottom coordinate; for
            // example, bottom 100 and bounds bottom 40 draw from y 60.
            int i6 = i5 - this.drawable.getBounds().bottom;
            int save = canvas.save();
            try {
                canvas.translate(f, (float) i6);
                this.drawable.draw(canvas);
            } finally {
                // Restoring to the saved count undoes the translation even if drawing throws.
                canvas.restoreToCount(save);
            }
        } else {
            // Vertically centres the text between top and bottom
            float f3 = (int) ((i5 - i3) / 2 + i3 - ((paint.descent() + paint.ascent()) / 2.0f + 0.5f));
            if (this.whenAvailable) {
                paint.setUnderlineText(this.monitor.linkUnderlined);
                if (paint instanceof TextPaint) {
                    paint.setColor(((TextPaint) paint).linkColor);
                }
            }
            canvas.drawText(charSequence, i, i2, f, f3, paint);
        }
    }
}
