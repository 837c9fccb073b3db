/*
 * Text view that reads the standard android:text attribute and, if it references a resource, sets
 * the text returned by ye.a for that resource. The one-argument constructor has no attribute set,
 * so it skips this step.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.internal.ye;

public class TextAttributeView extends BaseTextView {
    public TextAttributeView(Context context) {
        super(context);
    }

    public TextAttributeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        applyTextAttribute(context, attributeSet, 0);
    }

    public TextAttributeView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        applyTextAttribute(context, attributeSet, i);
    }

    private void applyTextAttribute(Context context, AttributeSet attributeSet, int i) {
        // Skipped in the layout editor preview and when there are no XML attributes.
        if (attributeSet != null && !isInEditMode()) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, new int[]{android.R.attr.text}, i, 0);
            // The default of -1 comes back when the attribute is absent or holds a literal rather
            // than a resource reference. In that case the text the superclass set is kept.
            int resourceId = obtainStyledAttributes.getResourceId(0, -1);
            if (resourceId >= 0) {
                setText(ye.a(context, resourceId, this));
            }
            // A TypedArray must be recycled after reading and is not used again.
            obtainStyledAttributes.recycle();
        }
    }
}
