/*
 * Puts the colorPicker child inside a ScrollView so that it can act as the color picker inspector
 * view. The constructor copies the colors, builds the picker with the initial selection and adds
 * it to fill the scroll view. Callers learn about picks only through setOnColorPickedListener,
 * which wraps their listener in a ColorPickedForwarder bound to this view. The height queries
 * depend on measured sizes, so they give useful values only after layout. Saved state, shown and
 * hidden callbacks and controller binding do nothing.
 */
package o;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.views.picker.a;
import com.pspdfkit.ui.inspector.views.ColorPickerInspectorView;

import java.util.ArrayList;
import java.util.List;

public final class ColorPickerScrollView extends ScrollView implements ColorPickerInspectorView.RemoteActionCompatParcelizer {
    private final List<Integer> colors;
    private a colorPicker;

    public ColorPickerScrollView(Context context, List<Integer> colors, int selectedColor) {
        super(context);

        ik.a((Object) colors, "colors");
        // This is a copy, so later changes to the caller's list do not change the picker or the
        // minimum height.
        this.colors = new ArrayList<>(colors);
        // The copy, not the caller's list, is handed to the picker.
        colorPicker = new a(context, this.colors, false);
        colorPicker.setShowSelectionIndicator(true);
        colorPicker.b(selectedColor);
        addView(colorPicker, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean isViewStateRestorationEnabled() {
        // State restoration is off, which is why setState ignores its argument and read returns
        // null.
        return false;
    }

    @Override
    public void setState(Parcelable state) {
    }

    @Override
    public Parcelable read() {
        return null;
    }

    @Override
    public void onShown() {

    }

    @Override
    public void onHidden() {

    }

    @Override
    public void bindController(InspectorController controller) {

    }

    @Override
    public void unbindController() {

    }

    @Override
    public void setOnColorPickedListener(ColorPickerInspectorView.AudioAttributesCompatParcelizer onColorPickedListener) {
        // A null listener is passed straight through, which clears the picker's listener instead
        // of wrapping null.
        if (onColorPickedListener != null) {
            colorPicker.setOnColorPickedListener(new ColorPickedForwarder(this, onColorPickedListener));
        } else {
            colorPicker.setOnColorPickedListener(null);
        }
    }

    public void setShowSelectionIndicator(boolean showSelectionIndicator) {
        colorPicker.setShowSelectionIndicator(showSelectionIndicator);
    }

    @Override
    public int getPropertyInspectorMinHeight() {
        // This goes through the getMinimumHeight override below, so it scales with the color
        // count.
        return getMinimumHeight();
    }

    @Override
    public int getPropertyInspectorMaxHeight() {
        // This is 0 until the picker has been measured.
        return colorPicker.getMeasuredHeight();
    }

    @Override
    public int getSuggestedHeight() {
        return getMeasuredHeight();
    }

    /**
     * With an empty color list the factor is 0, so the minimum height is 0 whatever the width.
     */
    @Override
    public int getMinimumHeight() {
        // The factor grows with the color count and is capped at 1.5. For example, 4 colors give
        // 0.8 of a(width) + 10. With 8 colors, 1.6 is capped at 1.5, giving 1.5 times a(width) + 10.
        return (int) ((colorPicker.a(getMeasuredWidth()) + 10) * Math.min(colors.size() / 5.0F, 1.5));
    }

}
