/*
 * Settings source that also reports whether preview is enabled.
 */
package app;

public interface PreviewSettings extends SettingsProvider {
    boolean isPreviewEnabled();
}
