package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

/**
 * Declares the lock-flow calls, with the Screen and Reader interfaces nested under it.
 */
interface LockContract {
    fun duration(): Long

    fun refresh()

    fun update(count: Long, number: Long, progress: Float)

    fun flush()

    interface Screen {
        fun showTitle(title: String?)

        fun showSubtitle(subtitle: String?)

        /**
         * Show old password Hint on UI field
         */
        fun showOldPasswordHint(hint: String?)

        /**
         * Show new password Hint on UI field
         */
        fun showNewPasswordHint(hint: String?)

        /**
         * Show confirm new password Hint on UI field
         */
        fun showConfirmNewPasswordHint(hint: String?)

        // The type may be null, and the contract leaves that case to the implementation.
        fun showKeyboard(type: LockType?)

        /**
         * Show error on specific UI field
         */
        fun showError(type: LockFieldType?, error: String)

        /**
         * Clear all errors
         */
        fun clearErrors()

        /**
         * Hide locker view from  UI layer
         */
        fun hide()

        /**
         * Show message to UI layer
         */
        fun showToastMessage(message: String?)
    }

    interface Reader {
        /**
         * The url may be null, while navController and token are required.
         */
        fun bind(navController: String, token: String, url: String?)

        fun flush()
    }
}
