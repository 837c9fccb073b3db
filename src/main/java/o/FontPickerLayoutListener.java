/*
 * A global layout listener that, on each layout pass of the observed view tree, calls
 * AudioAttributesCompatParcelizer with false on the held font picker view.
 */
package o;

import android.view.ViewTreeObserver;

import com.pspdfkit.ui.inspector.views.FontPickerInspectorView;

public final class FontPickerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private FontPickerInspectorView fontPickerView;

    @Override final public void onGlobalLayout() {
        fontPickerView.AudioAttributesCompatParcelizer(false);
    }

    public FontPickerLayoutListener(FontPickerInspectorView fontPickerInspectorView) {
        this.fontPickerView = fontPickerInspectorView;
    }
}
