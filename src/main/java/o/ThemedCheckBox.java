/*
 * Check box that wraps its context in a theme overlay and reads a button tint and a flag from XML
 * attributes. When the flag is set, it tints the button with a cached four-state color list built
 * from theme colors. The list is applied on attach only if no tint was given.
 */
package o;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

public class ThemedCheckBox extends TintableCheckBox {

	private static final int DEFAULT_STYLE = com.prirero.reraa17.R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
	/**
	 * Four rows cover each combination of two state attributes, either present or negated with a
	 * minus sign. Their order matches the four tints built in setUseMaterialThemeColors.
	 */
	private static final int[][] STATES = new int[][] {{16842910, 16842912}, {16842910, -16842912}, {-16842910, 16842912}, {-16842910, -16842912}};
	private ColorStateList colorStateList;
	private boolean useMaterialThemeColors;

	public ThemedCheckBox(final Context context) {
		this(context, null);
	}

	public ThemedCheckBox(final Context context, final AttributeSet attributeSet) {
		this(context, attributeSet, com.datadog.android.R.attr.checkboxStyle);
	}

	public ThemedCheckBox(final Context context, final AttributeSet attributeSet, final int n) {
		// The overlay is applied before super, so the view and getContext() below use the wrapped
		// theme.
		super(Internals.ThemeOverlay.wrap(context, attributeSet, n, ThemedCheckBox.DEFAULT_STYLE), attributeSet, n);
		final Context context2 = this.getContext();
		final int[] attrs = Styleables.CheckBoxStyleable.attributes;
		Internals.ThemeChecks.checkTheme(context2, attributeSet, n, ThemedCheckBox.DEFAULT_STYLE);
		Internals.ThemeChecks.checkAppearance(context2, attributeSet, attrs, n, ThemedCheckBox.DEFAULT_STYLE, new int[0]);
		final TypedArray obtainStyledAttributes = context2.obtainStyledAttributes(attributeSet, attrs, n, ThemedCheckBox.DEFAULT_STYLE);
		// Index 0 sets a tint only when the XML supplies one. Index 1 turns on material theme
		// colors and defaults to false.
		if (obtainStyledAttributes.hasValue(0)) {
			ButtonTintHelper.setButtonTintList(this, obtainStyledAttributes.getColorStateList(0));
		}
		this.useMaterialThemeColors = obtainStyledAttributes.getBoolean(1, false);
		// The TypedArray is recycled after both reads. Nothing may read from it afterwards.
		obtainStyledAttributes.recycle();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The check runs on attach rather than in the constructor, so a tint set before attaching
		// takes precedence over the material colors.
		if (this.useMaterialThemeColors && ButtonTintHelper.getButtonTintList(this) == null) {
			this.setUseMaterialThemeColors(true);
		}
	}

	public void setUseMaterialThemeColors(final boolean b) {
		this.useMaterialThemeColors = b;
		if (b) {
			// The list is built once and cached. Later calls reuse it even if the theme's colors
			// have changed.
			if (this.colorStateList == null) {
				final int length = ThemedCheckBox.STATES.length;
				final int[] array = new int[length];
				final int activatedColor = ThemeColors.resolver.getColor(this.getContext(), com.datadog.android.R.attr.colorControlActivated, this.getClass().getCanonicalName());
				// The colors of two further theme attributes serve as the background that all four
				// tints are blended over and as the base for the unchecked tints.
				final int backgroundColor = ThemeColors.resolver.getColor(this.getContext(), 2130968833, this.getClass().getCanonicalName());
				final int uncheckedColor = ThemeColors.resolver.getColor(this.getContext(), 2130968825, this.getClass().getCanonicalName());
				// One tint per state row, each blended over the background color
				array[0] = ColorBlend.composite(ColorBlend.withAlpha(activatedColor, Math.round(Color.alpha(activatedColor))), backgroundColor);
				// The unchecked tint keeps 54% of the color's alpha. For an opaque color, 0.54 ×
				// 255 = 137.7 rounds to 138.
				array[1] = ColorBlend.composite(ColorBlend.withAlpha(uncheckedColor, Math.round(0.54f * Color.alpha(uncheckedColor))), backgroundColor);
				// Disabled rows use 38% alpha, so 0.38 × 255 = 96.9 rounds to 97. Both disabled
				// rows get the same tint, whether checked or not.
				array[2] = ColorBlend.composite(ColorBlend.withAlpha(uncheckedColor, Math.round(0.38f * Color.alpha(uncheckedColor))), backgroundColor);
				array[3] = ColorBlend.composite(ColorBlend.withAlpha(uncheckedColor, Math.round(0.38f * Color.alpha(uncheckedColor))), backgroundColor);
				this.colorStateList = new ColorStateList(ThemedCheckBox.STATES, array);
			}
			ButtonTintHelper.setButtonTintList(this, this.colorStateList);
		}
		else {
			// Turning the flag off clears the tint, but the cached list stays for later reuse.
			ButtonTintHelper.setButtonTintList(this, null);
		}
	}
}
