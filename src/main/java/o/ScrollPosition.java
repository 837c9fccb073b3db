/*
 * Immutable value whose only constructor sets an item count of 17 and zero x and y offsets.
 */
package o;

public final class ScrollPosition {
    public final int initialItemCount;
    public final float offsetX;
    public final float offsetY;

    public ScrollPosition() {
        this.initialItemCount = 17;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
    }
}
