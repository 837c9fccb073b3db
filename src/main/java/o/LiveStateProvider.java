/*
 * Exposes LiveData for a listener and an integer, plus text and an int mapping.
 */
package o;

import androidx.lifecycle.LiveData;

public interface LiveStateProvider {
    LiveData<ActivationViewListener> liveListener();
    int transform(int i);
    LiveData<Integer> liveInteger();
    String getText();
}
