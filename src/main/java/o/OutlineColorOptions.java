/*
 * Tool configuration that adds an outline colour palette, a default colour and a custom-picker
 * switch.
 */
package o;

import java.util.List;

public interface OutlineColorOptions extends ToolConfiguration {
    boolean customColorPickerEnabled();

    List<Integer> getAvailableOutlineColors();

    int getDefaultOutlineColor();
}
