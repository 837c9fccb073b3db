/*
 * Reports backspace presses from the soft keyboard. The input connection the base class creates is
 * wrapped, so every key-down DEL event sent through it calls the listener before being passed on.
 */
package o

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper

class BackspaceAwareEditText : BaseEditText {

    /**
     * Only the first constructor sets this; views inflated from XML get null, so the wrapper's
     * callback does nothing for them.
     */
    private val listener: OnBackspaceListener?

    constructor(context: Context, listener: OnBackspaceListener?) : super(context) {
        this.listener = listener
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        listener = null
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        listener = null
    }

    private class WrappedInputConnection(
        target: InputConnection,
        private val listener: OnBackspaceListener?
    ) : InputConnectionWrapper(target, true) {

        /**
         * Only key-down counts, so a press sent as down plus up fires the listener once. The event
         * is forwarded either way, so the deletion still happens.
         */
        override fun sendKeyEvent(event: KeyEvent?): Boolean {
            if (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DEL) listener?.onBackspace()
            return super.sendKeyEvent(event)
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val ic = super.onCreateInputConnection(outAttrs)
        return WrappedInputConnection(ic!!, listener)
    }
}
