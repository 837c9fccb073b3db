package o

import android.util.Size
import androidx.camera.core.impl.SessionConfig

interface PasswordLoginContract {

    fun getCheckedValue(): CheckedValue

    fun isValid(value: CheckedValue): Boolean

    fun setTransitionToSignup(
        shouldTransitionToSignup: Boolean
    )

    fun onSizeChanged(
        size: Size,
        callback: SessionConfig.read
    )

    interface View : BaseContract.View {
        fun getPasswordInputValue(): String

        fun showRecoverPasswordFragment(
            email: String
        )

        fun displayPasswordInputHint(
            passwordInputHint: String
        )

        fun displayForgotPasswordText(
            forgotPasswordText: String
        )

        fun hideForgotPasswordText()

        fun showForgotPasswordText()

        fun showErrorOnPasswordInputField(
            errorMessage: String
        )
    }

    interface Presenter : BaseContract.Presenter {
        fun onSecondaryAction()

        fun onPrimaryAction()
    }
}
