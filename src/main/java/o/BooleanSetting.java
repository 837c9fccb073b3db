/*
 * Declares a named setting holding a Boolean value, handing the name to the Setting constructor.
 */
package o;

public final class BooleanSetting extends Setting<Boolean> {
    public BooleanSetting(String name) {
        super(name);
    }
}
