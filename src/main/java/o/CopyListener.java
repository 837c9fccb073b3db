/*
 * Callback invoked with the source view and the text it copied.
 */
package o;

import android.view.View;

public interface CopyListener {
    void onCopy(View view, String text);
}
