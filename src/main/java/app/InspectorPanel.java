/*
 * Declares what an inspector panel must supply: its view, height limits, show and hide callbacks,
 * controller binding and view-state restoration choice.
 */
package app;

import android.view.View;

public interface InspectorPanel {
    View getView();
    int getSuggestedHeight();
    int getPropertyInspectorMinHeight();
    int getPropertyInspectorMaxHeight();
    void onShown();
    void onHidden();
    void bindController(InspectorController controller);
    void unbindController();
    boolean isViewStateRestorationEnabled();
}
