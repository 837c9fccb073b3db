/*
 * A shape drawable that fills its shape with a background colour and draws centred text on top,
 * with an optional stroke border in the text colour. It is configured through Builder, which
 * implements both Config and ShapeBuilder. Callers chain Config setters, switch interfaces with
 * toShapeBuilder, and call buildOval to create an oval drawable. The drawable reads the builder's
 * values once, at construction. A width, height or font size left at -1 is derived from the bounds
 * at draw time.
 */
package common;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

public final class LabelDrawable extends ShapeDrawable {
    private final RectShape shape;
    private final int width;
    private final int height;
    private final float cornerRadius;
    private final String text;
    private final Paint textPaint;
    private final Paint borderPaint;
    private final int borderThickness;
    private final int fontSize;

    public interface ShapeBuilder {
        LabelDrawable buildOval(String text, int color);

        Config config();
    }

    public interface Config {
        ShapeBuilder toShapeBuilder();

        Config width(int width);

        Config presetFontSize();

        Config textColor(int color);

        Config height(int height);

        Config withBorder();
    }

    /**
     * The byte argument only selects this overload; the constructor delegates straight to the
     * private one.
     */
    LabelDrawable(Builder builder, byte b) {
        this(builder);
    }

    private LabelDrawable(Builder builder) {
        super(builder.shape);
        this.shape = builder.shape;
        this.height = builder.height;
        this.width = builder.width;
        this.cornerRadius = 0.0f;
        this.text = builder.text;
        // The fill colour is applied to the ShapeDrawable's own paint at the end of the
        // constructor, so super.draw paints the shape in it.
        int color = builder.color;
        this.fontSize = builder.fontSize;
        this.textPaint = new Paint();
        this.textPaint.setColor(builder.textColor);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setFakeBoldText(false);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(builder.font);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setStrokeWidth((float) builder.borderThickness);
        this.borderThickness = builder.borderThickness;
        this.borderPaint = new Paint();
        // The border uses the text colour, so both change together.
        this.borderPaint.setColor(builder.textColor);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth((float) this.borderThickness);
        getPaint().setColor(color);
    }

    public final void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        if (this.borderThickness > 0) {
            RectF rectF = new RectF(getBounds());
            // The border is inset by half its thickness so the stroke stays inside the bounds.
            // Integer division applies: a thickness of 2 gives an inset of 1, and a thickness of 3
            // also gives 1.
            float f = (float) (this.borderThickness / 2);
            rectF.inset(f, f);
            if (this.shape instanceof OvalShape) {
                canvas.drawOval(rectF, this.borderPaint);
            } else if (this.shape instanceof RoundRectShape) {
                canvas.drawRoundRect(rectF, this.cornerRadius, this.cornerRadius, this.borderPaint);
            } else {
                canvas.drawRect(rectF, this.borderPaint);
            }
        }
        // The translation makes the text coordinates relative to the top-left of the bounds;
        // restoreToCount undoes it after drawing.
        int save = canvas.save();
        canvas.translate((float) bounds.left, (float) bounds.top);
        int width = this.width < 0 ? bounds.width() : this.width;
        int height = this.height < 0 ? bounds.height() : this.height;
        // Without a preset, the font size is half the smaller side. For example, 120x80 bounds
        // give a 40 px text size.
        int min = this.fontSize < 0 ? Math.min(width, height) / 2 : this.fontSize;
        this.textPaint.setTextSize((float) min);
        // The baseline is shifted so the text is vertically centred.
        canvas.drawText(this.text, (float) (width / 2), ((float) (height / 2)) - ((this.textPaint.descent() + this.textPaint.ascent()) / 2.0f), this.textPaint);
        canvas.restoreToCount(save);
    }

    /**
     * Only the text paint is changed here; the shape fill and the border keep their alpha and
     * filter.
     */
    public final void setAlpha(int alpha) {
        this.textPaint.setAlpha(alpha);
    }

    public final void setColorFilter(ColorFilter colorFilter) {
        this.textPaint.setColorFilter(colorFilter);
    }

    /**
     * This returns -1 while the width is unset, which Drawable treats as having no intrinsic
     * width; the same holds for the height.
     */
    public final int getIntrinsicWidth() {
        return this.width;
    }

    public final int getIntrinsicHeight() {
        return this.height;
    }

    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * The defaults are white text, a gray fill, a rectangle shape, no border, and size and font
     * size derived at draw time.
     */
    public static final class Builder implements Config, ShapeBuilder {
        String text = "";
        public int textColor = Color.WHITE;
        Typeface font;
        int width = -1;
        int height = -1;
        RectShape shape = new RectShape();
        int borderThickness = 0;
        int color = Color.GRAY;
        int fontSize = -1;

        public Builder(byte b) {
            this();
        }

        private Builder() {
            // Loads the light sans-serif family in normal style as the text typeface.
            this.font = Typeface.create("sans-serif-light", Typeface.NORMAL);
        }

        @Override
        public final Config presetFontSize() {
            // Replaces the bounds-derived font size with a fixed 39 px.
            this.fontSize = 39;
            return this;
        }

        @Override
        public final Config height(int height) {
            this.height = height;
            return this;
        }

        @Override
        public final ShapeBuilder toShapeBuilder() {
            return this;
        }

        @Override
        public final Config config() {
            return this;
        }

        @Override
        public final LabelDrawable buildOval(String text, int color) {
            // Every drawable built this way is oval. The builder keeps its other settings, so a
            // later call builds another drawable with the same configuration.
            this.shape = new OvalShape();
            this.color = color;
            this.text = text;
            return new LabelDrawable(this, (byte) 0);
        }

        @Override
        public final Config width(int width) {
            this.width = width;
            return this;
        }

        @Override
        public final Config textColor(int color) {
            this.textColor = color;
            return this;
        }

        @Override
        public final Config withBorder() {
            // The border is a fixed 2 px thick.
            this.borderThickness = 2;
            return this;
        }
    }
}
