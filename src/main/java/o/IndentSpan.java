/*
 * Leading-margin span that reserves an indent at least as wide as its label and draws the label on
 * the line where the span begins. The static measure pass and each draw store the rounded label
 * width in margin. getLeadingMargin combines that width with the theme's minIndent, so a later
 * layout can widen the indent to fit a long label. The private Paint is reset from the line's
 * paint before each draw.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.widget.TextView;

public class IndentSpan implements LeadingMarginSpan {
    private final SpanTheme monitor;
    private final String label;
    private final Paint spanPaint;
    /**
     * measure always stores the label width here; a draw stores it only when it exceeds minIndent
     * and stores 0 otherwise.
     */
    private int margin;

    // Pre-measures the label of every span in the text with the view's paint.
    public static void measure(TextView view, CharSequence text) {
        if (!(text instanceof Spanned)) {
            return;
        }

        Spanned spanned = (Spanned) text;
        Paint paint;
        IndentSpan[] spans = spanned.getSpans(0, text.length(), IndentSpan.class);
        if (spans != null) {
            paint = view.getPaint();

            for (IndentSpan span : spans) {
                // Adding 0.5 before the int cast rounds to nearest: 23.6 px becomes 24, and with
                // minIndent 20 the span then reports a 24 px margin.
                span.margin = (int) (paint.measureText(span.label) + 0.5f);
            }
        }
    }

    public IndentSpan(SpanTheme monitor, String label) {
        this.spanPaint = PaintFactory.createPaint();
        this.monitor = monitor;
        this.label = label;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Every line of the paragraph gets the same width, since first is ignored.
        return Math.max(this.margin, this.monitor.minIndent);
    }

    @Override
    public void drawLeadingMargin(
            Canvas canvas,
            Paint paint,
            int margin,
            int dir,
            int top,
            int baseline,
            int bottom,
            CharSequence line,
            int start,
            int end,
            boolean first,
            Layout layout
    ) {
        boolean isSpanStart;
        int strokeWidth;
        int labelLeft;
        int labelWidth;
        int minIndent;
        // Only the first line whose text starts exactly where this span starts gets the label;
        // wrapped or continuation lines draw nothing.
        if (first && line instanceof Spanned && ((Spanned) line).getSpanStart(this) == start) {
            isSpanStart = true;
        } else {
            isSpanStart = false;
        }

        if (isSpanStart) {
            spanPaint.set(paint);
            SpanTheme monitor = this.monitor;
            Paint textPaint = spanPaint;
            textPaint.setColor(textPaint.getColor());
            strokeWidth = monitor.strokeWidth;
            if (strokeWidth != 0) {
                textPaint.setStrokeWidth(strokeWidth);
            }

            labelWidth = (int) (spanPaint.measureText(label) + 0.5f);
            minIndent = monitor.minIndent;
            // A label no wider than minIndent clears margin, so getLeadingMargin falls back to
            // minIndent; a wider label becomes the indent used for placement.
            if (labelWidth > minIndent) {
                this.margin = labelWidth;
                minIndent = labelWidth;

            } else {
                this.margin = 0;
            }

            // The label is drawn right-aligned inside the indent, on the side given by the direction.
            if (dir > 0) {
                // Example: margin 0, minIndent 30 and a label 10 wide give x 20, so the label ends
                // at 30.
                labelLeft = margin + (dir * minIndent) - labelWidth;

            } else {
                // With dir -1 and margin 400, the same label starts at 400 - 30 + 20 = 390.
                labelLeft = margin + (dir * minIndent) + (minIndent - labelWidth);
            }

            canvas.drawText(label, labelLeft, (float) baseline, spanPaint);
        }
    }
}
