/*
 * Tracks whether the edit text is empty or filled. It runs the shared hint animator forward on the
 * change from empty to filled, and in reverse on the change back.
 */
package o;

import android.text.Editable;

import com.pspdfkit.internal.un;

final class FilledStateWatcher extends un {
    private FloatingHintEditText editText;

    FilledStateWatcher(FloatingHintEditText editText) {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Checking hasText first keeps later edits that stay in the same state from restarting the
        // animator.
        if (editable.length() == 0) {
            if (this.editText.hasText) {
                this.editText.hasText = false;
                this.editText.getHintAnimator().reverse();
                return;
            }
            return;
        }
        if (this.editText.hasText) {
            return;
        }
        this.editText.hasText = true;
        this.editText.getHintAnimator().start();
    }
}
