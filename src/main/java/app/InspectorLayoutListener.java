/*
 * After each global layout, it fills a Rect from a view held by the PropertyInspector. If the
 * anchor view does not lie fully inside that rect vertically, it passes the anchor's Y, truncated
 * to int, to that same field.
 */
package app;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.pspdfkit.ui.inspector.PropertyInspector;

public final class InspectorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private PropertyInspector inspector;
    private View anchorView;

    public InspectorLayoutListener(PropertyInspector inspector, View anchorView) {
        this.inspector = inspector;
        this.anchorView = anchorView;
    }

    @Override
    public void onGlobalLayout() {
        // Check if the view lies outside the current drawing rect; if so, pass its Y on.
        Rect offsetViewBounds = new Rect();
        inspector.AudioAttributesCompatParcelizer.getDrawingRect(offsetViewBounds);
        // For example, if the rect spans 100 to 500 and the anchor sits at y 450 with height 80,
        // the anchor ends at 530, which is past 500, so the call fires.
        if (offsetViewBounds.top > anchorView.getY() || offsetViewBounds.bottom < anchorView.getY() + anchorView.getHeight()) {
            inspector.AudioAttributesCompatParcelizer.AudioAttributesCompatParcelizer((int)anchorView.getY());
        }
    }
}
