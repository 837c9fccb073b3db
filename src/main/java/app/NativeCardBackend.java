/*
 * Draws a card by keeping its radius, maximum elevation and padding flags in a
 * RoundedBackgroundDrawable installed as the host's background, while the real view elevation goes
 * through View.setElevation. initialize installs that drawable, and every other method reads it
 * back through getDrawable's cast, so initialize must run first. setMaxElevation is the central
 * step: it copies the elevation and the host's compat-padding and corner-overlap flags into the
 * drawable and then recomputes shadow padding. The two flag-change callbacks rerun it with the
 * current elevation.
 */
package app;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.View;

public class NativeCardBackend implements CardBackend {
    @Override
    public void prepare() {
    }

    @Override
    public void initialize(final CardHost nativeViewHost, final Context context, final ColorStateList backgroundTint, final float radius, final float elevation, final float maxElevation) {
        // The drawable has to be installed before setMaxElevation below, because getDrawable casts
        // the card background to this type.
        nativeViewHost.setCardBackground(new RoundedBackgroundDrawable(backgroundTint, radius));
        final View hostView = nativeViewHost.getCardView();
        // Children are clipped to the view's outline, which by default comes from the background
        // drawable set above.
        hostView.setClipToOutline(true);
        hostView.setElevation(elevation);
        setMaxElevation(nativeViewHost, maxElevation);
    }

    @Override
    public void setRadius(final CardHost nativeViewHost, final float radius) {
        final RoundedBackgroundDrawable cardView = getDrawable(nativeViewHost);
        // An unchanged radius skips both the bounds update and the redraw.
        if (radius != cardView.radius) {
            cardView.radius = radius;
            cardView.updateBounds((Rect) null);
            cardView.invalidateSelf();
        }

    }

    @Override
    public void setMaxElevation(final CardHost nativeViewHost, final float elevation) {
        final RoundedBackgroundDrawable cardView = getDrawable(nativeViewHost);
        final boolean useCompatPadding = nativeViewHost.getUseCompatPadding();
        final boolean preventCornerOverlap = nativeViewHost.getPreventCornerOverlap();
        // A change in any one of the three values updates all of them and redraws once.
        if (elevation != cardView.elevation || cardView.useCompatPadding != useCompatPadding || cardView.preventCornerOverlap != preventCornerOverlap) {
            cardView.elevation = elevation;
            cardView.useCompatPadding = useCompatPadding;
            cardView.preventCornerOverlap = preventCornerOverlap;
            cardView.updateBounds((Rect) null);
            cardView.invalidateSelf();
        }

        // Padding is recomputed even when nothing changed, so it always follows the host's current
        // compat-padding flag.
        updatePadding(nativeViewHost);
    }

    @Override
    public float getMaxElevation(final CardHost nativeViewHost) {
        // This is the drawable's stored elevation, separate from the view elevation that
        // getElevation returns.
        return getDrawable(nativeViewHost).elevation;
    }

    @Override
    public float getMinWidth(final CardHost nativeViewHost) {
        // The minimum size is the corner diameter: a radius of 8 gives 16.
        return getRadius(nativeViewHost) * 2.0F;
    }

    @Override
    public float getMinHeight(final CardHost nativeViewHost) {
        return getRadius(nativeViewHost) * 2.0F;
    }

    @Override
    public float getRadius(final CardHost nativeViewHost) {
        return getDrawable(nativeViewHost).radius;
    }

    @Override
    public void setElevation(final CardHost nativeViewHost, final float elevation) {
        nativeViewHost.getCardView().setElevation(elevation);
    }

    @Override
    public float getElevation(final CardHost nativeViewHost) {
        return nativeViewHost.getCardView().getElevation();
    }

    @Override
    public void updatePadding(final CardHost nativeViewHost) {
        // Without compat padding the shadow takes no extra space, so all four sides are zero.
        if (!nativeViewHost.getUseCompatPadding()) {
            nativeViewHost.setShadowPadding(0, 0, 0, 0);
        } else {
            final float elevation = getMaxElevation(nativeViewHost);
            final float maxElevation = getRadius(nativeViewHost);
            // Rounding up keeps a fractional shadow from being clipped: 4.2 becomes 5 pixels.
            final int hPadding = (int) Math.ceil((double) ShadowPadding.calculateHorizontal(elevation, maxElevation, nativeViewHost.getPreventCornerOverlap()));
            final int vPadding = (int) Math.ceil((double) ShadowPadding.calculateVertical(elevation, maxElevation, nativeViewHost.getPreventCornerOverlap()));
            nativeViewHost.setShadowPadding(hPadding, vPadding, hPadding, vPadding);
        }
    }

    @Override
    public void onCompatPaddingChanged(final CardHost nativeViewHost) {
        // Passing the current elevation back in lets the flag comparison in setMaxElevation detect
        // the changed flag and refresh the drawable and padding.
        this.setMaxElevation(nativeViewHost, this.getMaxElevation(nativeViewHost));
    }

    @Override
    public void onPreventCornerOverlapChanged(final CardHost nativeViewHost) {
        this.setMaxElevation(nativeViewHost, this.getMaxElevation(nativeViewHost));
    }

    @Override
    public void setBackgroundColor(final CardHost nativeViewHost, final ColorStateList color) {
        final RoundedBackgroundDrawable cardView = getDrawable(nativeViewHost);
        cardView.setBackground(color);
        // Redraws right away so the new tint shows.
        cardView.invalidateSelf();
    }

    @Override
    public ColorStateList getBackgroundColor(final CardHost nativeViewHost) {
        return getDrawable(nativeViewHost).background;
    }

    private RoundedBackgroundDrawable getDrawable(final CardHost nativeViewHost) {
        return (RoundedBackgroundDrawable) nativeViewHost.getCardBackground();
    }
}
