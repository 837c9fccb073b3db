/*
 * Settings source that adds a default overlay text and a repeat-text flag.
 */
package app;

public interface OverlaySettings extends SettingsProvider {

    String getDefaultOverlayText();

    boolean getDefaultRepeatOverlayTextSetting();
}
