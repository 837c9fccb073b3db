/*
 * Contract for components that reset and restore state, with or without a Bundle or SavedState.
 */
package o;

import android.os.Bundle;

public interface StatefulComponent extends BaseComponent
{
    void reset();
    
    void reset(final Bundle state);
    
    void restore(final Bundle state);
    
    void restore(final SavedState savedState);
}
