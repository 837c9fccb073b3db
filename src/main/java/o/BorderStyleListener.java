/*
 * Tool configuration that exposes a default border style preset and the list of available presets.
 */
package o;

import java.util.List;

public interface BorderStyleListener extends ToolConfiguration {
    BorderStylePreset getDefaultBorderStylePreset();

    List<BorderStylePreset> getBorderStylePresets();
}
