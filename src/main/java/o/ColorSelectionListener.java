/*
 * Reacts to a colour chosen in a ColorPaletteView that belongs to a
 * CustomColorPickerInspectorDetailView and passes the colour on to that view.
 */
package o;

import com.pspdfkit.internal.ui.inspector.ColorPaletteView;
import com.pspdfkit.ui.inspector.views.CustomColorPickerInspectorDetailView;
import com.pspdfkit.ui.inspector.views.CustomColorPickerInspectorDetailView$5;

public final class ColorSelectionListener implements ColorPaletteView.a {
    private CustomColorPickerInspectorDetailView$5 owner;

    @Override
    public final void a(ColorPaletteView view, int color) {
        CustomColorPickerInspectorDetailView$5 listener = this.owner;
        CustomColorPickerInspectorDetailView.RemoteActionCompatParcelizer(listener.this$0).setShowSelectionIndicator(false);
        CustomColorPickerInspectorDetailView.write(listener.this$0).setShowSelectionIndicator(false);
        CustomColorPickerInspectorDetailView.AudioAttributesImplApi26Parcelizer(listener.this$0).setShowSelectionIndicator(false);
        // Clearing all three palettes first and then marking the tapped one leaves exactly one
        // indicator shown, even when the tapped view is one of those three.
        view.setShowSelectionIndicator(true);
        CustomColorPickerInspectorDetailView.read(listener.this$0, color);
        // The second colour call is skipped only when the tapped palette is the one that
        // AudioAttributesImplApi26Parcelizer returns.
        if (view != CustomColorPickerInspectorDetailView.AudioAttributesImplApi26Parcelizer(listener.this$0)) {
            CustomColorPickerInspectorDetailView.write(listener.this$0, color);
        }

    }

    public ColorSelectionListener(CustomColorPickerInspectorDetailView$5 owner) {
        this.owner = owner;
    }
}
