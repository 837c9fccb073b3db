package o;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/** CharacterStyle that draws text at 75% size with the baseline shifted down by half the ascent. */
public final class SubscriptSpan extends MetricAffectingSpan {

  @Override
  public final void updateDrawState(TextPaint p) {
    applyTransformation(p);
  }

  @Override
  public final void updateMeasureState(TextPaint p) {
    applyTransformation(p);
  }

  private static void applyTransformation(TextPaint paint) {
    paint.setTextSize(paint.getTextSize() * 0.75F);

    // Ascent is negative and is read after shrinking, so an ascent of -14 adds 7 and moves the
    // baseline down.
    paint.baselineShift -= (int) (paint.ascent() / 2.0F);
  }
}
