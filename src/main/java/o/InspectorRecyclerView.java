/*
 * A vertical list that holds a set of colours and serves as a view in the property inspector. Its
 * adapter is built once in the constructor from the colours, the selected colour and the listener.
 * Controller binding and show and hide callbacks do nothing, and heights come from the view's own
 * measurements.
 */
package o;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pspdfkit.internal.q9;
import com.pspdfkit.internal.zk;
import com.pspdfkit.ui.inspector.views.FontPickerInspectorView;

import java.util.List;

public final class InspectorRecyclerView extends RecyclerView implements InspectorView {

    private final List<ColorValue> colors;
    private final FontPickerInspectorView.write listener;

    @Override
    public final void bindController(PropertyController controller) {
    }

    @Override
    public final void unbindController() {
    }

    @Override
    public final void onShown() {
    }

    @Override
    public final void onHidden() {
    }

    /**
     * Before layout has measured the view this returns 0, and so does
     * getPropertyInspectorMaxHeight.
     */
    @Override
    public final int getSuggestedHeight() {
        return this.getMeasuredHeight();
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final int getPropertyInspectorMinHeight() {
        return this.getMinimumHeight();
    }

    @Override
    public final int getPropertyInspectorMaxHeight() {
        return this.getMeasuredHeight();
    }

    /**
     * Returning false turns off view state restoration for this inspector view.
     */
    @Override
    public final boolean isViewStateRestorationEnabled() {
        return false;
    }

    public InspectorRecyclerView(Context context, List<ColorValue> colors, ColorValue selectedColor, FontPickerInspectorView.write listener) {
        super(context);
        this.colors = colors;
        this.listener = listener;
        // The adapter receives this view as well as the colour list, the selected colour and the
        // listener, so it is ready before any layout runs.
        this.setAdapter(new q9(this.getContext(), this, this.colors, selectedColor, this.listener));
        // Orientation 1 is LinearLayoutManager.VERTICAL and false means not reversed, so colours
        // stack top to bottom in list order.
        this.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        this.addItemDecoration(new zk(this.getContext(), null));
    }
}
