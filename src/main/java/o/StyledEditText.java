/*
 * Adds reading of the standard text and hint attributes as resource ids, resolves each through
 * ye.a, and applies the result with setText or setHint. Only the constructors that take an
 * attribute set do this.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.pspdfkit.internal.ye;

public class StyledEditText extends BaseEditText {
    public StyledEditText(Context context) {
        super(context);
    }

    private void readTextAttributes(Context context, AttributeSet attributeSet, int defStyleAttr) {
        if (attributeSet == null) {
            return;
        }
        // defStyleAttr lets style defaults from the theme supply these attributes, with no default
        // style resource.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, new int[]{android.R.attr.text, android.R.attr.hint}, defStyleAttr, 0);
        // A missing attribute gives -1, which the >= 0 check skips, so only resource ids are
        // resolved here.
        int resourceId = obtainStyledAttributes.getResourceId(0, -1);
        if (resourceId >= 0) {
            setText(ye.a(context, resourceId, this));
        }
        int resourceId2 = obtainStyledAttributes.getResourceId(1, -1);
        if (resourceId2 >= 0) {
            setHint(ye.a(context, resourceId2, this));
        }
        // Recycled only after both ids have been read.
        obtainStyledAttributes.recycle();
    }

    public StyledEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readTextAttributes(context, attributeSet, 0);
    }

    public StyledEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readTextAttributes(context, attributeSet, defStyleAttr);
    }
}
