/*
 * Defines a lock-screen contract: a view showing titles, hints, errors and keyboards, a listener
 * receiving the entered password pair, plus progress reporting and prioritized mutation.
 */
package o

import androidx.compose.foundation.MutatePriority
import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

interface LockContract {

    /**
     * Runs the block in a DragDispatchScope under the given MutatePriority.
     */
    suspend fun mutate(priority: MutatePriority, block: suspend DragDispatchScope.() -> Unit)

    interface LockView {

        interface Dismissed {
            fun onDismissed()
        }

        interface Confirm {
            fun onConfirm()
        }

        fun showToastMessage(message: String)
        fun showSubtitleText(text: String)
        fun showTitleText(text: String)
        fun showPasswordHint(hint: String)
        fun showPasswordConfirmHint(hint: String)
        // Each error is tied to a LockFieldType; clearErrors removes them.
        fun showError(type: LockFieldType, message: String)
        fun showKeyboard(type: LockType)
        fun clearErrors()
        fun dismiss(callback: Confirm)
    }

    interface Listener {
        fun onResult(password: String, passwordConfirmation: String)
        fun onDone()
    }

    fun setProgress(progress: Float)
}
