/*
 * Callbacks reporting an item holder dragged to, or dropped at, a position.
 */
package o;

public interface DragDirsListener {
    void onItemDragged( ItemHolder holder, int position, boolean flag);

    void onItemDropped( ItemHolder holder, int position);
}
