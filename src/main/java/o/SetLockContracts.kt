/*
 * The presenter gets the resume and submit calls and answers through the screen's methods for
 * keyboard type, texts, hints, field errors, toasts and dismissal.
 */
package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

/**
 * The screen where a new app-lock password is set, and its presenter.
 */
interface SetLockContracts {

    interface Screen {
        fun showKeyboard(type: LockType)
        fun showTitleText(message: String)
        fun showSubtitleText(message: String)
        fun showPasswordHint(text: String)
        fun showPasswordConfirmHint(text: String)
        fun showError(type: LockFieldType, message: String)
        fun clearErrors()
        fun showToastMessage(message: String)
        /**
         * The callback handed to dismiss lets the caller act once the screen reports it has been
         * dismissed.
         */
        fun dismiss(onDismiss: DismissCallback)

        fun interface DismissCallback {
            fun onDismissed()
        }

        fun interface Action {
            fun run()
        }
    }

    interface Presenter {
        fun onScreenResumed()
        fun onPasswordSubmitted(password: String, passwordConfirmed: String)
    }
}
