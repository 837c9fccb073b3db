package app;

/**
 * Integer.MIN_VALUE means "not set" in every argument, and such an argument leaves the matching
 * field unchanged.
 */
public class DirectionalSpacing {
    public int current = 0;
    public int other = 0;
    public int lastFirst = Integer.MIN_VALUE;
    public int lastSecond = Integer.MIN_VALUE;
    public int fixedValue = 0;
    public int fixedSecond = 0;
    public boolean reversed = false;
    public boolean dirty = false;

    // Integer.MIN_VALUE marks a value that is not set.
    public final void update(int i, int i2) {
        // lastFirst and lastSecond keep the raw arguments, including MIN_VALUE, before any
        // reversal.
        this.lastFirst = i;
        this.lastSecond = i2;
        this.dirty = true;
        // When reversed, the arguments swap: update(5, MIN_VALUE) sets other to 5 and leaves
        // current unchanged.
        if (this.reversed) {
            if (i2 != Integer.MIN_VALUE) {
                this.current = i2;
            }
            if (i != Integer.MIN_VALUE) {
                this.other = i;
                return;
            }
            return;
        }
        if (i != Integer.MIN_VALUE) {
            this.current = i;
        }
        if (i2 != Integer.MIN_VALUE) {
            this.other = i2;
        }
    }

    /**
     * Ignores reversed and clears dirty. Each set argument overwrites both its fixed field and its
     * live field.
     */
    public final void setFixed(int i, int i2) {
        this.dirty = false;
        if (i != Integer.MIN_VALUE) {
            this.fixedValue = i;
            this.current = i;
        }
        if (i2 != Integer.MIN_VALUE) {
            this.fixedSecond = i2;
            this.other = i2;
        }
    }
}
