/*
 * Declares the view the presenter fills with the keyboard type, titles and the three field hints.
 * The presenter's changePassword takes all three entered values.
 */
package o

import com.prirero.android.lock.data.LockFieldType
import com.prirero.android.lock.data.LockType

/**
 * The dialog that changes the app-lock password (old, new, confirm), and its presenter.
 */
interface ChangePasswordContract {

    interface View {
        fun showKeyboard(type: LockType)
        fun showTitle(title: String)
        fun showSubtitle(subtitle: String)
        fun showOldPasswordHint(label: String)
        fun showNewPasswordHint(label: String)
        fun showConfirmNewPasswordHint(label: String)
        /**
         * An error is shown on a single field, chosen by LockFieldType, and clearErrors removes
         * the errors from every field.
         */
        fun showError(lockField: LockFieldType, errorMsg: String)
        fun clearErrors()
        fun hide()
        fun showToastMessage(text: String)
    }

    interface Presenter {
        fun start()
        fun changePassword(oldPassword: String, newPassword: String, repeatNewPassword: String)
    }
}
