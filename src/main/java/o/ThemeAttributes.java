/*
 * Reads annotation note hinter style values from the context's theme once, in the constructor,
 * into fields. Each attribute falls back to a dimension, colour, integer or drawable resource, or
 * a literal, when the theme does not set it. Only the two icon ids stay mutable after
 * construction.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

public final class ThemeAttributes {

    public final boolean enabled;
    public final int dimensionA;
    public final int dimensionB;
    public final int dimensionC;
    public final int color;
    public final int maxCount;
    public int iconResId;
    public int altIconResId;

    public ThemeAttributes(Context context) {
        Resources resources = context.getResources();

        // The attribute set is null, so values come only from the theme through the given default
        // style attribute, then the PSPDFKit_AnnotationNoteHinter style.
        TypedArray typedArray =
            context.getTheme()
                    .obtainStyledAttributes(null,
                            Styleables.AnnotationNoteHinter.ATTRS,
                            2130969488,
                            com.prirero.reraa17.R.style.PSPDFKit_AnnotationNoteHinter);

        // Hints are off unless the theme turns them on.
        enabled = typedArray.getBoolean(
                Styleables.AnnotationNoteHinter.ENABLED, false);
        // Dimension values are returned as whole pixels for the current display, so the same theme
        // gives different numbers on different densities.
        dimensionA = typedArray.getDimensionPixelSize(
                Styleables.AnnotationNoteHinter.DIMENSION_A,
                resources.getDimensionPixelSize(2131165698));
        dimensionB = typedArray.getDimensionPixelSize(
                Styleables.AnnotationNoteHinter.DIMENSION_B,
                resources.getDimensionPixelSize(2131165696));
        // The fallback colour is resolved through ColorResolver from a colour resource.
        color = typedArray.getColor(
                Styleables.AnnotationNoteHinter.COLOR,
                ColorResolver.getColor(context, 2131099917));
        // Falls back to 128 when the theme gives no integer.
        maxCount = typedArray.getInteger(
                Styleables.AnnotationNoteHinter.MAX_COUNT,
                128);
        dimensionC = typedArray.getDimensionPixelSize(
                Styleables.AnnotationNoteHinter.DIMENSION_C,
                resources.getDimensionPixelSize(2131165697));
        // These two ids are not final, so callers may swap the icons after construction.
        iconResId = typedArray.getResourceId(
                Styleables.AnnotationNoteHinter.ICON,
                com.prirero.reraa17.R.drawable.pspdf__ic_replies);
        altIconResId = typedArray.getResourceId(
                Styleables.AnnotationNoteHinter.ALT_ICON,
                com.prirero.reraa17.R.drawable.pspdf__ic_instant_comment);

        // Must come after the last read; the array must not be used once recycled.
        typedArray.recycle();
    }
}
