/*
 * Draws a circular determinate progress ring onto a Canvas. setup must run first: it moves the
 * origin to the ring's centre and stores the stroke width, radius and cap size in fields, and
 * drawTrack and drawSegment then reuse those fields. Segments come in as fractions of a full turn
 * and are turned into arc angles. Each segment can get rounded ends, built from a rectangle and
 * two quarter-circle wedges. The intrinsic size is the spec size plus padding on both sides.
 */
package o;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

final class DeterminateDelegate extends IndicatorDelegate<IndicatorSpec> {
    /**
     * Either 1 or -1, and every angle is multiplied by it, so segments sweep clockwise or
     * counter-clockwise.
     */
    private int direction = 1;
    private float strokeWidth;
    private float radius;
    private float capRadius;

    public DeterminateDelegate(IndicatorSpec listener) {
        super(listener);
    }

    @Override
    public final void setup(Canvas canvas, float offsetY) {
        // The square is size plus twice the padding wide, so translating by half of it puts the
        // origin at the centre. Rotating by -90 makes angle 0 point up, and the clip keeps drawing
        // inside that square.
        float offsetD2 = (spec.size / 2f) + spec.padding;
        canvas.translate(offsetD2, offsetD2);
        canvas.rotate(-90f);
        float offsetD2Neg = -offsetD2;
        canvas.clipRect(offsetD2Neg, offsetD2Neg, offsetD2, offsetD2);

        direction = spec.direction == 0 ? 1 : -1;
        // offsetY scales the drawn stroke and cap, while radius below uses the unscaled spec
        // stroke width.
        strokeWidth = offsetY * spec.strokeWidth;
        capRadius = offsetY * spec.capSize;
        radius = (spec.size - spec.strokeWidth) / 2f;

        // With a thinned stroke, the first branch keeps the outer edge at size/2 and the second
        // keeps the inner edge where a full stroke's would be; size 40, spec stroke 4, offsetY 0.5
        // give radius 18, then 19 or 17.
        if ((drawState.isLtr() && (spec.startAnchor == 2))
                || (drawState.isRtl() && (spec.endAnchor == 1))) {
            radius = radius + ((1f - offsetY) * spec.strokeWidth / 2f);
        } else if ((drawState.isLtr() && (spec.startAnchor == 1))
                || (drawState.isRtl() && (spec.endAnchor == 2))) {
            radius = radius - ((1f - offsetY) * spec.strokeWidth / 2f);
        }
    }

    @Override
    final void drawSegment(Canvas canvas, Paint paint,
                           float startFraction, float endFraction, int color) {
        // Equal fractions draw nothing, so a zero-length segment also gets no caps.
        if (startFraction == endFraction) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        // An end below the start wraps past the top: start 0.9 and end 0.1 give a sweep of 0.2,
        // which is 72 degrees starting at 324.
        float sweep = (endFraction >= startFraction ? endFraction : (endFraction + 1f))
                - startFraction;
        sweep *= 360f * direction;
        float start = startFraction * 360f * direction;
        canvas.drawArc(new RectF(-radius, -radius, radius, radius),
                start, sweep, false, paint);
        // A full turn (start 0, end 1) sweeps 360 degrees and gets no caps, since it has no ends
        // to round.
        if (capRadius > 0f && Math.abs(sweep) < 360f) {
            paint.setStyle(Paint.Style.FILL);
            RectF rectF = new RectF(-capRadius, -capRadius, capRadius, capRadius);
            drawCap(canvas, paint, strokeWidth, capRadius, start, true, rectF);
            drawCap(canvas, paint, strokeWidth, capRadius, start + sweep, false, rectF);
        }
    }

    @Override
    final void drawTrack(Canvas canvas, Paint paint) {
        // The track's own alpha is scaled by the draw alpha out of 255; 200 with a draw alpha of
        // 128 gives 100 after integer division.
        int trackColor = ColorAlpha.withAlpha(spec.trackColor,
                Color.alpha(spec.trackColor) * drawState.getAlpha() / 255);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawArc(new RectF(-radius, -radius, radius, radius),
                0f, 360f, false, paint);
    }

    private void drawCap(Canvas canvas, Paint paint,
                         float strokeWidth, float capSize, float angle,
                         boolean isStart, RectF bounds) {
        // Start caps extend backwards along the arc and end caps forwards, and direction flips
        // both.
        float sign = isStart ? -1 : 1;
        canvas.save();
        canvas.rotate(angle);
        // The rectangle spans the stroke's radial width minus one cap radius on each side and
        // reaches capSize along the tangent. The two wedges then fill the inner and outer corners.
        canvas.drawRect(radius - (strokeWidth / 2) + capSize,
                Math.min(0f, sign * capSize * direction),
                radius + (strokeWidth / 2) - capSize,
                Math.max(0f, sign * capSize * direction), paint);
        // Moves to the inner corner's centre; the next translate shifts by strokeWidth minus two
        // cap radii to the outer corner's centre, both in the rotated frame.
        canvas.translate(radius - (strokeWidth / 2) + capSize, 0);
        canvas.drawArc(bounds, 180f, -sign * 90f * direction, true, paint);
        canvas.translate(strokeWidth - (capSize * 2f), 0);
        canvas.drawArc(bounds, 0f, sign * 90f * direction, true, paint);
        // Undoes the rotation and translations so the next cap or segment starts again from the
        // ring's centre frame.
        canvas.restore();
    }

    @Override
    public final int getIntrinsicWidth() {
        return spec.size + (spec.padding << 1);
    }

    @Override
    public final int getIntrinsicHeight() {
        return spec.size + (spec.padding << 1);
    }
}
