/*
 * Tracks a pair of spacing values, current and other, set in one of two ways. update records the
 * raw inputs and marks the state dirty; setFixed stores fixed values and clears dirty. When
 * reversed is set, update swaps the inputs so the second argument lands in current.
 */
package app;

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
    public final void update(int first, int second) {
        this.lastFirst = first;
        this.lastSecond = second;
        this.dirty = true;
        if (this.reversed) {
            // Reversed example: update(5, MIN_VALUE) sets other to 5 and leaves current unchanged.
            if (second != Integer.MIN_VALUE) {
                this.current = second;
            }
            if (first != Integer.MIN_VALUE) {
                this.other = first;
                return;
            }
            return;
        }
        if (first != Integer.MIN_VALUE) {
            this.current = first;
        }
        if (second != Integer.MIN_VALUE) {
            this.other = second;
        }
    }

    public final void setFixed(int first, int second) {
        this.dirty = false;
        if (first != Integer.MIN_VALUE) {
            this.fixedValue = first;
            this.current = first;
        }
        if (second != Integer.MIN_VALUE) {
            this.fixedSecond = second;
            this.other = second;
        }
    }
}
