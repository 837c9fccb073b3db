/*
 * Forwards a color chosen through the x5.d callback to the inspector detail view held by the
 * wrapped callback. It then turns the selection indicator on for one of that view's children and
 * off for another.
 */
package app;

import com.pspdfkit.internal.x5;
import com.pspdfkit.ui.inspector.views.CustomColorPickerInspectorDetailView;
import com.pspdfkit.ui.inspector.views.CustomColorPickerInspectorDetailView$5;

public final class CustomColorSelectedListener implements x5.d {
    /**
     * The wrapped callback; its this$0 is the detail view that every static helper below receives.
     */
    private CustomColorPickerInspectorDetailView$5 listener;

    public CustomColorSelectedListener(CustomColorPickerInspectorDetailView$5 callback) {
        this.listener = callback;
    }

    @Override // com.pspdfkit.internal.x5.d
    public final void a(int color) {
        CustomColorPickerInspectorDetailView$5 callback = this.listener;
        CustomColorPickerInspectorDetailView.read(callback.this$0, color);
        CustomColorPickerInspectorDetailView.write(callback.this$0, color);
        // Each accessor is null-checked before use. When one returns null, the color is still
        // applied and only that indicator update is skipped.
        if (CustomColorPickerInspectorDetailView.RemoteActionCompatParcelizer(callback.this$0) != null) {
            CustomColorPickerInspectorDetailView.RemoteActionCompatParcelizer(callback.this$0).setShowSelectionIndicator(true);
        }
        if (CustomColorPickerInspectorDetailView.write(callback.this$0) != null) {
            CustomColorPickerInspectorDetailView.write(callback.this$0).setShowSelectionIndicator(false);
        }
    }
}
