package o;

import java.util.List;

/**
 * Adds fill color defaults and a custom picker switch to AnnotationConfig.
 */
public interface ColorPickerConfig extends AnnotationConfig {
    boolean customColorPickerEnabled();
    int getDefaultFillColor();
    List<Integer> getAvailableFillColors();
}
