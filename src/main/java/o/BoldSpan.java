/*
 * Span that turns on synthetic bold in the TextPaint both when text is measured and when it is
 * drawn, so both passes use the same paint state.
 */
package o;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Styled span for bold text rendering.
 */
public final class BoldSpan extends MetricAffectingSpan {

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        textPaint.setFakeBoldText(true);
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setFakeBoldText(true);
    }

}
