package o;

import com.pspdfkit.ui.inspector.views.TextInputInspectorView;

/**
 * Moves focus to the input field of a {@link TextInputInspectorView}.
 */

public final class TextInputFocusRunnable implements Runnable {

    /**
     * The view whose input field receives focus.
     */

    private TextInputInspectorView view;

    @Override // java.lang.Runnable
    public final void run() {
        // The field is read at run time, not at construction.
        this.view.read.requestFocus();
    }

    /**
     * The view is kept as given; a null view fails only when run() is called.
     */
    public TextInputFocusRunnable(TextInputInspectorView textInputInspectorView) {
        this.view = textInputInspectorView;
    }
}
