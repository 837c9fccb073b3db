/*
 * Builds and updates a MaterialButton's layered background from stored shape, tint, stroke, ripple
 * and inset settings. createBackground puts a stroke-only surface layer under a tinted background
 * layer. It then adds the ripple, either as a RippleDrawable on API 21 and above or as a third
 * layer below that. It keeps the outer drawable in a field that getShapeDrawable and
 * getMaskDrawable walk to reach the layers again. updateStroke and setShapeModel therefore change
 * layers only after createBackground has run.
 */
package app;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import com.google.android.material.button.MaterialButton;

public final class ButtonBackgroundHelper {
    /**
     * Selects which layer structure is built and how it is walked. The lookups must match the
     * structure createBackground built.
     */
    public static final boolean IS_LOLLIPOP = Build.VERSION.SDK_INT >= 21;
    public PorterDuff.Mode backgroundTintMode;
    public int insetBottom;
    public int cornerRadius;
    public int insetLeft;
    public int elevation;
    public Drawable maskDrawable;
    public int strokeWidth;
    public int insetRight;
    public ColorStateList rippleColor;
    /**
     * Holds the RippleDrawable on API 21 and above, or the plain three-layer drawable below that.
     * It stays null until createBackground runs.
     */
    private LayerDrawable layerDrawable;
    public ColorStateList strokeColor;
    public int insetTop;
    public boolean checkable;
    public ColorStateList backgroundTint;
    public final MaterialButton button;
    public ShapeModel shapeModel;
    /**
     * When true, the surface layer's stroke color is resolved from a theme attribute. When false
     * it is 0, which is transparent in ARGB.
     */
    boolean useThemeStrokeColor = false;
    /**
     * When set, setVerticalInsets no longer rebuilds the background.
     */
    public boolean backgroundOverwritten = false;
    public boolean cornerRadiusSet = false;

    public ButtonBackgroundHelper(MaterialButton materialButton, ShapeModel shapeModel) {
        this.button = materialButton;
        this.shapeModel = shapeModel;
    }

    public final Drawable createBackground() {
        ShapedDrawable background = new ShapedDrawable(this.shapeModel);
        background.initialize(this.button.getContext());
        DrawableTint.setTintList(background, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            DrawableTint.setTintMode(background, mode);
        }
        float f = this.strokeWidth;
        ColorStateList colorStateList = this.strokeColor;
        background.drawableState.strokeWidth = f;
        background.invalidateSelf();
        // onStateChange runs only when the stroke color reference changes, so the drawable picks
        // up the color for its current state.
        if (background.drawableState.strokeColor != colorStateList) {
            background.drawableState.strokeColor = colorStateList;
            background.onStateChange(background.getState());
        }
        ShapedDrawable surfaceStroke = new ShapedDrawable(this.shapeModel);
        surfaceStroke.setTint(0);
        float f2 = this.strokeWidth;
        surfaceStroke.drawableState.strokeWidth = f2;
        surfaceStroke.invalidateSelf();
        int strokeTint = this.useThemeStrokeColor ? ThemeColors.Resolver.getColor(this.button.getContext(), 2130968833, this.button.getClass().getCanonicalName()) : 0;
        ColorStateList valueOf = ColorStateList.valueOf(strokeTint);
        if (surfaceStroke.drawableState.strokeColor != valueOf) {
            surfaceStroke.drawableState.strokeColor = valueOf;
            surfaceStroke.onStateChange(surfaceStroke.getState());
        }
        if (IS_LOLLIPOP) {
            this.maskDrawable = new ShapedDrawable(this.shapeModel);
            // -1 is opaque white in ARGB, so the mask covers its whole shape and bounds the ripple
            // to it.
            DrawableTint.setTint(this.maskDrawable, -1);
            Drawable[] drawableArr = {surfaceStroke, background};
            LayerDrawable layers = new LayerDrawable(drawableArr);
            // On this path the ripple's layer 0 is the InsetDrawable around the two shape layers,
            // and its layer 1 is the mask.
            this.layerDrawable = new RippleDrawable(RippleColors.Converter.convert(this.rippleColor), new InsetDrawable(layers, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.maskDrawable);
            return this.layerDrawable;
        }
        // Below API 21 the ripple is a CompatRippleDrawable tinted with the ripple color and
        // stacked as the top layer.
        this.maskDrawable = new CompatRippleDrawable(this.shapeModel);
        DrawableTint.setTintList(this.maskDrawable, RippleColors.Converter.convert(this.rippleColor));
        Drawable[] drawableArr2 = {surfaceStroke, background, this.maskDrawable};
        this.layerDrawable = new LayerDrawable(drawableArr2);
        // The inset wraps the whole stack here, but the field keeps the unwrapped stack so layers
        // 0 to 2 stay reachable by index.
        return new InsetDrawable((Drawable) this.layerDrawable, this.insetLeft, this.insetTop, this.insetRight, this.insetBottom);
    }

    /**
     * Does nothing until createBackground has built the layers. The surface layer is updated only
     * when the background layer exists.
     */
    public final void updateStroke() {
        ShapedDrawable background = getShapeDrawable(false);
        ShapedDrawable surfaceStroke = getShapeDrawable(true);
        if (background != null) {
            float f = this.strokeWidth;
            ColorStateList colorStateList = this.strokeColor;
            background.drawableState.strokeWidth = f;
            background.invalidateSelf();
            if (background.drawableState.strokeColor != colorStateList) {
                background.drawableState.strokeColor = colorStateList;
                background.onStateChange(background.getState());
            }
            if (surfaceStroke != null) {
                float f2 = this.strokeWidth;
                int strokeTint = this.useThemeStrokeColor ? ThemeColors.Resolver.getColor(this.button.getContext(), 2130968833, this.button.getClass().getCanonicalName()) : 0;
                surfaceStroke.drawableState.strokeWidth = f2;
                surfaceStroke.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(strokeTint);
                if (surfaceStroke.drawableState.strokeColor != valueOf) {
                    surfaceStroke.drawableState.strokeColor = valueOf;
                    surfaceStroke.onStateChange(surfaceStroke.getState());
                }
            }
        }
    }

    // Layer 0 holds the stroke drawable, layer 1 the background drawable.
    public final ShapedDrawable getShapeDrawable(boolean surfaceLayer) {
        LayerDrawable layers = this.layerDrawable;
        if (layers == null || layers.getNumberOfLayers() <= 0) {
            return null;
        }
        if (IS_LOLLIPOP) {
            // Unwraps ripple layer 0, then its InsetDrawable, to reach the inner two-layer
            // drawable.
            return (ShapedDrawable) ((LayerDrawable) ((InsetDrawable) this.layerDrawable.getDrawable(0)).getDrawable()).getDrawable(!surfaceLayer ? 1 : 0);
        }
        return (ShapedDrawable) this.layerDrawable.getDrawable(!surfaceLayer ? 1 : 0);
    }

    /**
     * Stores the model for later rebuilds and pushes it to each existing shape and mask layer.
     */
    public final void setShapeModel(ShapeModel shapeModel) {
        this.shapeModel = shapeModel;
        if (getShapeDrawable(false) != null) {
            getShapeDrawable(false).setShapeAppearanceModel(shapeModel);
        }
        if (getShapeDrawable(true) != null) {
            getShapeDrawable(true).setShapeAppearanceModel(shapeModel);
        }
        if (getMaskDrawable() != null) {
            getMaskDrawable().setShapeAppearanceModel(shapeModel);
        }
    }

    private ShapeModelHolder getMaskDrawable() {
        LayerDrawable layers = this.layerDrawable;
        if (layers == null || layers.getNumberOfLayers() <= 1) {
            return null;
        }
        // More than two layers means the pre-21 stack, where the mask is layer 2. Otherwise the
        // mask is the ripple's layer 1.
        if (this.layerDrawable.getNumberOfLayers() > 2) {
            return (ShapeModelHolder) this.layerDrawable.getDrawable(2);
        }
        return (ShapeModelHolder) this.layerDrawable.getDrawable(1);
    }

    public final void setVerticalInsets(int newInsetTop, int newInsetBottom) {
        int paddingStart = IdGenerator.getPaddingStart(this.button);
        int paddingTop = this.button.getPaddingTop();
        int paddingEnd = IdGenerator.getPaddingEnd(this.button);
        int paddingBottom = this.button.getPaddingBottom();
        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;
        this.insetBottom = newInsetBottom;
        this.insetTop = newInsetTop;
        if (!this.backgroundOverwritten) {
            this.button.setInternalBackground(createBackground());
            ShapedDrawable background = getShapeDrawable(false);
            if (background != null) {
                background.setElevation(this.elevation);
            }
        }
        // Top and bottom padding shift by the change in inset. For example, paddingTop 10 with an
        // old insetTop of 4 and a new one of 6 gives 10 + 6 - 4 = 12. This happens even when the
        // background is not rebuilt.
        IdGenerator.setPaddingRelative(this.button, paddingStart, (paddingTop + newInsetTop) - oldInsetTop, paddingEnd, (paddingBottom + newInsetBottom) - oldInsetBottom);
    }
}
