/*
 * Global-layout listener that, after each layout pass, passes the color picker's current view and
 * its IconCompatParcelizer value to write.update with false. It does nothing while write is null.
 */
package o;

import android.view.ViewTreeObserver;

import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

public final class DataUploader implements ViewTreeObserver.OnGlobalLayoutListener
{
    private ColorPickerInspectorView inspectorView;
    
    @Override
    public final void onGlobalLayout() {
        final ColorPickerInspectorView inspectorView = this.inspectorView;
        if (inspectorView.write != null) {
            inspectorView.write.update(inspectorView.RemoteActionCompatParcelizer.getView(), inspectorView.IconCompatParcelizer, false);
        }
    }
    
    public DataUploader(final ColorPickerInspectorView inspectorView) {
        this.inspectorView = inspectorView;
    }
}
