/*
 * Extends TextConfig with default, maximum and minimum text sizes as floats.
 */
package app;

public interface AutoSizeTextConfig extends TextConfig {
    float getDefaultTextSize();

    float getMaxTextSize();

    float getMinTextSize();
}
