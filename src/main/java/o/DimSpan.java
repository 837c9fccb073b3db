/*
 * Text span that applies a text style both when measuring and when drawing, and when drawing also
 * shades the background.
 */
package o;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class DimSpan extends MetricAffectingSpan {
    private final TextStyle style;

    public DimSpan(TextStyle style) {
        this.style = style;
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // The style is applied first so that the background below is derived from the colour it
        // sets.
        this.style.applyTo(textPaint);
        // Background uses the text colour's RGB with a low alpha.
        textPaint.bgColor = (textPaint.getColor() & 16777215) | 419430400;
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        this.style.applyTo(textPaint);
    }
}
