/*
 * Callback for a view leaving a RecyclerView, and for nested flings with their velocities and
 * whether the fling was consumed.
 */
package o;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerItemCallback {
    void onViewRemoved(View view);

    void onNestedFling(RecyclerView recyclerView, View view, float velocityX, float velocityY, boolean consumed);
}
