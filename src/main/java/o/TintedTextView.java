/*
 * A text view that, when its tint attribute is present, tints each non-null compound drawable with
 * one color during construction. Every constructor runs the same init after super. Init reads the
 * styled attributes with the given default style attribute and no default style resource.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class TintedTextView extends BaseTextView {
    public TintedTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public TintedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public TintedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        final TypedArray tintedTextViewAttributes = context.obtainStyledAttributes(
                attrs,
                Styleables.TextViewTint.attrs,
                defStyleAttr,
                0
        );
        if (tintedTextViewAttributes.hasValue(Styleables.TextViewTint.tint)) {
            // Reads the color at index 0 of the obtained array, falling back to 0 if that index
            // has no value.
            final int tintColor = tintedTextViewAttributes.getColor(
                    0,
                    0
            );
            final Drawable[] compoundDrawablesRelative = getCompoundDrawablesRelative();
            for (Drawable drawable : compoundDrawablesRelative) {
                if (drawable == null) {
                    continue;
                }

                // Mutating first gives this view its own drawable state, so the tint does not
                // reach other views sharing the same resource.
                Drawable tintedIcon = DrawableTint.wrap(drawable.mutate());
                DrawableTint.setTint(tintedIcon, tintColor);
            }
        }
        // Returns the TypedArray to the framework's pool; it must not be read after this.
        tintedTextViewAttributes.recycle();
    }
}
