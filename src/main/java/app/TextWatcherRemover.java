/*
 * When run, it detaches the holder's textWatcher from the given view. The field is read at run
 * time, not when the object is built.
 */
package app;

import android.widget.AutoCompleteTextView;

final class TextWatcherRemover implements Runnable {
    private EndIconHolder holder;
    private AutoCompleteTextView view;

    TextWatcherRemover(EndIconHolder holder, AutoCompleteTextView view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public void run() {
        view.removeTextChangedListener(holder.textWatcher);
    }
}
