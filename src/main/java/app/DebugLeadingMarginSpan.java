/*
 * Leading-margin span that reserves the theme's leading margin and paints a translucent stripe
 * inside it, tinted with the text paint's color. The stripe width is theme.stripeWidth, or a
 * rounded quarter of the margin when that is zero.
 */
package app;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.style.LeadingMarginSpan;

public final class DebugLeadingMarginSpan implements LeadingMarginSpan {

    private final SpanTheme theme;
    /**
     * Both objects are reused on every draw call, so no drawing objects are allocated per line.
     */
    private final Rect rect = DrawingObjects.rect();
    private final Paint marginPaint = DrawingObjects.paint();

    public DebugLeadingMarginSpan(SpanTheme theme) {
        this.theme = theme;
    }

    @Override
    public final int getLeadingMargin(boolean first) {
        return theme.leadingMargin;
    }

    @Override
    public final void drawLeadingMargin(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
        int margin = theme.stripeWidth;
        if (margin == 0) {
            // Adding 0.5 before truncating rounds to the nearest int: a margin of 30 gives
            // (int)(7.5 + 0.5) = 8.
            margin = (int) (0.25f * theme.leadingMargin + 0.5f);
        }

        // Copying into marginPaint lets the style and color change without altering the paint
        // passed in for the text.
        marginPaint.set(paint);
        Paint paintCopy = marginPaint;
        // Text color at about 10% opacity
        int colorAlpha = (paintCopy.getColor() & 0xFFFFFF) | (25 << 24);
        paintCopy.setStyle(Paint.Style.FILL);
        paintCopy.setColor(colorAlpha);

        // dir is Layout's direction sign, 1 or -1, so the stripe spans x+margin to x+2*margin.
        // With x=0, dir=1 and margin=8 it covers 8..16, and with x=100, dir=-1 it covers 84..92,
        // which is why min and max order the edges.
        int startMargin = dir * margin;
        int leftMargin = x + startMargin;
        int rightMargin = leftMargin + startMargin;

        rect.set(Math.min(leftMargin, rightMargin), top, Math.max(leftMargin, rightMargin), bottom);
        canvas.drawRect(rect, marginPaint);
    }
}
