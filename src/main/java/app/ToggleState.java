/*
 * Mutable pair of flags; the setters only assign the public fields, which can also be written
 * directly.
 */
package app;

public final class ToggleState extends BaseState {
    public boolean isActive;
    public boolean isEnabled;

    public final void setActive(boolean active) {
        this.isActive = active;
    }

    public final void setEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }
}
