/*
 * Adapts the picker's color callback to an inspector listener, sending each picked color on
 * together with the resolver given at construction.
 */
package o;

import com.pspdfkit.internal.views.picker.a;
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

public final class ColorPickedCallback implements a.a_2
{
    private FirstPartyHostHeaderTypeResolver resolver;
    private ColorPickerInspectorView.AudioAttributesCompatParcelizer listener;

    public ColorPickedCallback(FirstPartyHostHeaderTypeResolver resolver, ColorPickerInspectorView.AudioAttributesCompatParcelizer listener) {
        this.resolver = resolver;
        this.listener = listener;
    }

    @Override
    public final void a(a picker, int color) {
        // The picker argument is not passed on; only the color reaches the listener.
        this.listener.onColorPicked(this.resolver, color);
    }
}
