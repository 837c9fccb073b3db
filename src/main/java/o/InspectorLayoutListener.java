/*
 * Global layout listener that, on each layout pass, passes the field
 * AudioAttributesCompatParcelizer of the held saved state to the inspector view's
 * IconCompatParcelizer with the flag true.
 */
package o;

import android.view.ViewTreeObserver;

import com.pspdfkit.ui.inspector.views.TextInputInspectorView;

public final class InspectorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public InspectorLayoutListener(TextInputInspectorView textInputInspectorView, TextInputInspectorView.SavedState savedState) {
        this.inspectorView = textInputInspectorView;
        this.savedState = savedState;
    }

    private TextInputInspectorView inspectorView;
    private TextInputInspectorView.SavedState savedState;

    @Override
    public final void onGlobalLayout() {
        // Runs on every global layout pass while registered, since this class never unregisters
        // itself.
        this.inspectorView.IconCompatParcelizer(this.savedState.AudioAttributesCompatParcelizer, true);
    }
}
