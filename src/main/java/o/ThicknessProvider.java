/*
 * Tool configuration that exposes minimum, maximum and default thickness, plus a builder mixin
 * that sets the default thickness.
 */
package o;

public interface ThicknessProvider extends ToolConfiguration {

    interface Setter<T> extends ToolConfiguration.Builder<T> {
        T setDefaultThickness(float f);
    }

    float getMaxThickness();

    float getMinThickness();

    float getDefaultThickness();
}
