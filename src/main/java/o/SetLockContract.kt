package o

import com.prirero.android.lock.data.LockFieldType

/**
 * The screen where an event's lock code is set, and its presenter.
 */
interface SetLockContract {

    interface SetLockView {
        fun hideView()
        fun showError(type: LockFieldType, errorMessage: String)
        fun clearErrors()
        fun showToastMessage(message: String)
    }

    interface Presenter {
        fun onSubmit(password: String, confirmation: String)
    }
}
