package app;

import android.animation.TypeEvaluator;

public final class ArgbEvaluatorCompat implements TypeEvaluator {
    private static final ArgbEvaluatorCompat INSTANCE = new ArgbEvaluatorCompat();

    public static ArgbEvaluatorCompat getInstance() {
        return INSTANCE;
    }

    @Override // android.animation.TypeEvaluator
    public final Object evaluate(float f, Object obj, Object obj2) {
        int intValue = ((Integer) obj).intValue();
        // Using >>> keeps the top byte from sign-extending, so alpha stays 0 to 255.
        float f2 = ((float) (intValue >>> 24)) / 255.0f;
        float pow = (float) Math.pow(((float) ((intValue >> 16) & 255)) / 255.0f, 2.2d);
        float pow2 = (float) Math.pow(((float) ((intValue >> 8) & 255)) / 255.0f, 2.2d);
        float pow3 = (float) Math.pow(((float) (intValue & 255)) / 255.0f, 2.2d);
        int intValue2 = ((Integer) obj2).intValue();
        float pow4 = (float) Math.pow(((float) ((intValue2 >> 16) & 255)) / 255.0f, 2.2d);
        float pow5 = (float) Math.pow(((float) ((intValue2 >> 8) & 255)) / 255.0f, 2.2d);
        float pow6 = (float) Math.pow(((float) (intValue2 & 255)) / 255.0f, 2.2d);
        return Math.round(255.0f * (f2 + ((((float) (intValue2 >>> 24)) / 255.0f) - f2) * f)) << 24 | Math.round(((float) Math.pow(pow + ((pow4 - pow) * f), 0.45454545454545453d)) * 255.0f) << 16 | Math.round(((float) Math.pow(pow2 + ((pow5 - pow2) * f), 0.45454545454545453d)) * 255.0f) << 8 | Math.round(((float) Math.pow(pow3 + (f * (pow6 - pow3)), 0.45454545454545453d)) * 255.0f);
    }
}
