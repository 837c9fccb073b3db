/*
 * Callback whose onLayout receives a LayoutOrientation and a ChildMeasurer.
 */
package app;

public interface LayoutCallback {
    void onLayout(LayoutOrientation orientationHelper, ChildMeasurer childMeasurer);
}
