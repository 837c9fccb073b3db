/*
 * Holds the paints, path and colours for a shadow. One base colour is expanded into three alpha
 * levels, and colorPaint takes the strongest. The colour and stop arrays, sized three and four,
 * are static and shared across instances.
 */
package o;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPaints {
    public static final int[] threeColors = new int[3];
    public static final float[] threeStops = {0.0f, 0.5f, 1.0f};
    public static final int[] fourColors = new int[4];
    public static final float[] fourStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public int colorHigh;
    public int colorLow;
    public int colorMid;
    public final Paint colorPaint;
    public final Paint copyPaint;
    public Paint outerPaint;
    public final Path path;
    public final Paint fillPaint;

    private ShadowPaints(byte b) {
        this.path = new Path();
        this.outerPaint = new Paint();
        this.colorPaint = new Paint();
        // Starts from opaque black, so colorHigh is black at alpha 68, colorMid at 20, and
        // colorLow fully transparent.
        updateColors(-16777216);
        this.outerPaint.setColor(0);
        this.fillPaint = new Paint(4);
        this.fillPaint.setStyle(Paint.Style.FILL);
        // copyPaint is created after fillPaint's style is set, so it inherits the FILL style.
        this.copyPaint = new Paint(this.fillPaint);
    }

    public ShadowPaints() {
        this((byte) 0);
    }

    public final void updateColors(int i) {
        // Only alpha is replaced and the RGB bits are kept, so each level is the same hue at a
        // different opacity.
        this.colorHigh = ColorUtils.setAlphaComponent(i, 68);
        this.colorMid = ColorUtils.setAlphaComponent(i, 20);
        this.colorLow = ColorUtils.setAlphaComponent(i, 0);
        this.colorPaint.setColor(this.colorHigh);
    }
}
