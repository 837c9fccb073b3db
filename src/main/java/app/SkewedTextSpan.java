/*
 * Applies the same horizontal text skew of -0.25 both when text is measured and when it is drawn.
 */
package app;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

// Slants the text to imitate italics.
public final class SkewedTextSpan extends MetricAffectingSpan {
    public final void updateMeasureState(TextPaint textPaint) {
        // Setting the skew in the measure state as well keeps measured widths consistent with the
        // drawn, slanted text.
        textPaint.setTextSkewX(-0.25f);
    }

    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setTextSkewX(-0.25f);
    }
}
