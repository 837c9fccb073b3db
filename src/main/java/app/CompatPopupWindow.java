/*
 * Popup window that reads its overlap-anchor flag and background from styled attributes and makes
 * overlap-anchor work on every API level. From API 21 the flag goes to PopupWindowHelper. Below
 * that it is kept in anchored, and each showAsDropDown and update call raises the popup by the
 * anchor's height so it covers the anchor.
 */
package app;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.PopupWindow;

class CompatPopupWindow extends PopupWindow {
    // Before API 21 overlapping the anchor is emulated by shifting the vertical offset.
    private static final boolean NEEDS_ANCHOR_OFFSET = (Build.VERSION.SDK_INT < 21);
    private boolean anchored;

    public CompatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public CompatPopupWindow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // TintedAttributes wraps the TypedArray so the background drawable can be loaded through
        // it; the array is recycled at the end and must not be used afterwards.
        StyledResources.TintedAttributes a = new StyledResources.TintedAttributes(context, context.obtainStyledAttributes(attrs, StyledResources.Styleable.popupWindow, defStyleAttr, defStyleRes));
        // Without the attribute, the overlap setting is left untouched.
        if (a.attributes.hasValue(StyledResources.Styleable.popupWindowOverlapAnchor)) {
            setOverlapAnchor(a.attributes.getBoolean(StyledResources.Styleable.popupWindowOverlapAnchor, false));
        }
        setBackgroundDrawable(a.getDrawable(StyledResources.Styleable.popupWindowBackground));
        a.attributes.recycle();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (NEEDS_ANCHOR_OFFSET && this.anchored) {
            // For example, a 48 px tall anchor with yoff 10 gives -38, which places the popup over
            // the anchor instead of below it.
            yoff -= anchor.getHeight();
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (NEEDS_ANCHOR_OFFSET && this.anchored) {
            yoff -= anchor.getHeight();
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void update(View anchor, int xoff, int yoff, int width, int height) {
        if (NEEDS_ANCHOR_OFFSET && this.anchored) {
            yoff -= anchor.getHeight();
        }
        super.update(anchor, xoff, yoff, width, height);
    }

    private void setOverlapAnchor(boolean overlapAnchor) {
        if (NEEDS_ANCHOR_OFFSET) {
            this.anchored = overlapAnchor;
        } else {
            PopupWindowHelper.setOverlapAnchor(this, overlapAnchor);
        }
    }
}
