/*
 * Declares the two sides of the app lock screen. The presenter pushes texts, errors and mode
 * changes into the View through its show, hide and disable methods. The screen calls the
 * Presenter's start, load, fingerprint, attempts, submit and reset entries.
 */
package o

import com.prirero.android.PrireRoActivity

/**
 * The app lock screen and its presenter.
 */
interface AppLockContract {

    interface View {
        fun showError(errorMessage: String)
        fun clearError()
        fun showFingerprintDialogOnResume(showDialogOnResume: Boolean)
        fun disableFingerprintAuth()
        fun disableRecoverPassword()
        fun showToastMessage(message: String)
        fun showAlertText(text: String)
        fun showForgotPasswordText(text: String)
        fun showFingerprintText(text: String)
        fun showPasswordHint(text: String)
        fun showEditCodeText(text: String)
        fun hidePasswordField()
        fun disableTouchListener()
        fun setToolbarMenuResetMode()
        /**
         * Closing goes through a callback so that code can run once the screen is gone.
         */
        fun dismiss(callback: DismissCallback)

        fun interface DismissCallback {
            // The activity argument is nullable, so every callback has to handle null.
            fun onDismissed(activity: PrireRoActivity?)
        }

        fun interface AnimationFinished {
            fun onFinished()
        }
    }

    interface Presenter {
        fun start()
        fun loadLockProperties()
        fun checkFingerprint()
        fun checkRemainingAttempts()
        fun submitPassword(password: String)
        fun sendPasswordReset(forced: Boolean)
    }
}
