/*
 * Blends two packed ARGB colour integers for animations and is shared through one static instance.
 * Colour channels are raised to the power 2.2, mixed, and converted back with the reciprocal
 * exponent, while alpha is mixed linearly.
 */
package app;

import android.animation.TypeEvaluator;

public final class ArgbEvaluatorCompat implements TypeEvaluator {
    private static final ArgbEvaluatorCompat INSTANCE = new ArgbEvaluatorCompat();

    public static ArgbEvaluatorCompat getInstance() {
        return INSTANCE;
    }

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        int startInt = ((Integer) startValue).intValue();
        float startA = ((float) (startInt >>> 24)) / 255.0f;
        float startR = (float) Math.pow(((float) ((startInt >> 16) & 255)) / 255.0f, 2.2d);
        float startG = (float) Math.pow(((float) ((startInt >> 8) & 255)) / 255.0f, 2.2d);
        float startB = (float) Math.pow(((float) (startInt & 255)) / 255.0f, 2.2d);
        int endInt = ((Integer) endValue).intValue();
        float endR = (float) Math.pow(((float) ((endInt >> 16) & 255)) / 255.0f, 2.2d);
        float endG = (float) Math.pow(((float) ((endInt >> 8) & 255)) / 255.0f, 2.2d);
        float endB = (float) Math.pow(((float) (endInt & 255)) / 255.0f, 2.2d);
        // Example at fraction 0.5 from 0xFF000000 to 0xFFFFFFFF: red becomes 0 and 1, the midpoint
        // is 0.5, 0.5^0.4545 is about 0.73, and times 255 that rounds to 186, so the result is
        // 0xFFBABABA.
        return Math.round(255.0f * (startA + ((((float) (endInt >>> 24)) / 255.0f) - startA) * fraction)) << 24 | Math.round(((float) Math.pow(startR + ((endR - startR) * fraction), 0.45454545454545453d)) * 255.0f) << 16 | Math.round(((float) Math.pow(startG + ((endG - startG) * fraction), 0.45454545454545453d)) * 255.0f) << 8 | Math.round(((float) Math.pow(startB + (fraction * (endB - startB)), 0.45454545454545453d)) * 255.0f);
    }
}
