/*
 * Forwards only the key code to the handler and ignores the view and the event's action. The
 * handler's boolean reports whether the key was consumed.
 */
package o;

import android.view.KeyEvent;
import android.view.View;

public final class KeyListenerWrapper implements View.OnKeyListener {
    private KeyCodeHandler delegate;

    public KeyListenerWrapper(KeyCodeHandler keyCodeHandler) {
        this.delegate = keyCodeHandler;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return this.delegate.handleKeyCode(keyCode);
    }
}
