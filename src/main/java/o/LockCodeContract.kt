package o

import com.prirero.android.lock.data.LockFieldType

/**
 * The settings screen's dialog that changes the event lock code (old, new, confirm), and its presenter.
 */
interface LockCodeContract {

    interface LockCodeHost {
        fun showToast(message: String)
        fun setShowDigitKeyboard()
        fun setShowAppLockAlert()
        fun showError(fieldToDisplay: LockFieldType, errorToDisplay: String)
        fun clearErrors()
        fun dismissDialog()
    }

    interface Presenter {
        fun submit(oldPassword: String, newPassword: String, newPasswordConfirm: String)
    }
}
