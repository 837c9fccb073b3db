/*
 * Runnable that detaches the holder's text watcher from an edit text; the watcher is read when run
 * executes.
 */
package o;

import android.widget.EditText;

final class TextWatcherRemover implements Runnable {
    private TextWatcherHolder holder;
    private EditText text;

    TextWatcherRemover(final TextWatcherHolder holder, final EditText editText) {
        this.holder = holder;
        this.text = editText;
    }

    @Override
    public final void run() {
        this.text.removeTextChangedListener(this.holder.textWatcher);
    }
}
