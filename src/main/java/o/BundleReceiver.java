/*
 * Callback contract that receives a named event together with its parameter Bundle.
 */
package o;

import android.os.Bundle;

public interface BundleReceiver {
    void onEvent(String eventName, Bundle bundle);
}
