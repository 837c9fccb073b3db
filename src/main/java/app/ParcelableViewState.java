/*
 * Contract for view state that can be saved as a Parcelable.
 */
package app;

import android.os.Parcelable;

public interface ParcelableViewState {
    Parcelable saveState();
}
