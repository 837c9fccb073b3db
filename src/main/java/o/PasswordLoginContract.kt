/*
 * Declares the password page's view and presenter contracts. The view exposes the typed password,
 * the hint and forgot-password text controls, a field error, and opening password recovery for an
 * email. The presenter receives view-ready, password-change and primary/secondary action events.
 */
package o

/** The account login's password page (o.EncryptedBatchReaderWriter presents it). */
interface PasswordLoginContract {

    interface View : PageProvider.ActivationView {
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

    interface Presenter : BaseContract.BasePresenter {
        fun onViewReady()

        fun onPasswordChanged()

        fun onSecondaryAction()

        fun onPrimaryAction()
    }
}
