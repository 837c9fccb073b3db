/*
 * Text view that resolves an XML android:text resource reference through ye.a with its context
 * instead of using the base text as-is. The two inflation constructors do this after the base
 * constructor runs; the code-only constructor does not.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.internal.ye;

public class LocalizedTextView extends BaseTextView {
    public LocalizedTextView(Context context) {
        super(context);
    }

    private void setLocalizedTextFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        // Skipped in the layout editor preview, where the base class's text stays.
        if (attrs != null && !isInEditMode()) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.text}, defStyle, 0);
            // -1 means the attribute is missing or not a resource reference; such values are left
            // as the base class set them.
            int localizedTextId = typedArray.getResourceId(0, -1);
            if (localizedTextId >= 0) {
                setText(ye.a(context, localizedTextId, this));
            }
            // Recycled on this branch because TypedArray instances are pooled.
            typedArray.recycle();
        }
    }

    public LocalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLocalizedTextFromAttributes(context, attrs, 0);
    }

    public LocalizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLocalizedTextFromAttributes(context, attrs, defStyle);
    }
}
