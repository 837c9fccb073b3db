/*
 * Callbacks for items inserted, removed or changed over a range, and for single moves.
 */
package o;

public interface DimensionListener {
    void onInserted(int position, int count);

    void onRemoved(int position, int count);

    void onMoved(int fromPosition, int toPosition);

    void onChanged(int position, int count, Object payload);
}
