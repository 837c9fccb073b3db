/*
 * On any text change, clears a pending error flag, redraws and calls onErrorCleared, then always
 * requests a redraw so the floating hint follows the new text.
 */
package o;

import android.text.Editable;

import com.pspdfkit.internal.un;

final class HintTextWatcher extends un {
    private FloatingHintEditText editText;

    HintTextWatcher(FloatingHintEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The flag is reset here, so onErrorCleared fires once for each time the error is set.
        if (this.editText.hasError) {
            this.editText.hasError = false;
            this.editText.postInvalidate();
            if (this.editText.editTextListener != null) {
                this.editText.editTextListener.onErrorCleared();
            }
        }
        if (this.editText.editTextListener != null) {
            FloatingHintEditText editText = this.editText;
            FloatingHintEditText.EditTextListener unused = editText.editTextListener;
        }
        this.editText.postInvalidate();
    }
}
