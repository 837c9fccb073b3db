package app

import com.prirero.android.activation.data.DsAccountLoginRecoveryResponse
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ResetPasswordPresenter private constructor(
    private val token: String,
    val view: ActivationViewListener.PasswordView,
    accountManager: ActivationAccountManager
) : BaseActivationPresenter(view, accountManager), ActivationViewListener.PasswordPresenter {

    constructor(token: String, view: ActivationViewListener.PasswordView) :
        this(token, view, ActivationServiceLocator.accountManager())

    private val resultHandler by lazy {
        ResultObserver<NetworkResult<DsAccountLoginRecoveryResponse>> { result ->
            when (result) {
                is NetworkResult.Loading -> AppLogger.debug("changing password...")
                is NetworkResult.Success -> {
                    if (result.data.ok) {
                        view.hideProgressBar()
                        view.showButton()
                        view.showAccountLoginFragment()
                    } else {
                        showRecoverFailed()
                    }
                }
                is NetworkResult.Error -> {
                    AppLogger.error(result.exception)
                    showRecoverFailed()
                }
            }
        }
    }

    override fun setupView() {
        view.hideProgressBar()
        view.disableButton()
        view.displayTitleText(Translations.translate("account.account_reset_password.title") ?: "")
        view.displayDescriptionText(Translations.translate("account.account_reset_password.subtitle") ?: "")
        view.displayPasswordInputHint(Translations.translate("account.account_reset_password.password") ?: "")
        view.displayPasswordConfirmationInputHint(
            Translations.translate("account.account_reset_password.confirm_password") ?: ""
        )

        view.displayPasswordConfirmNotMatch(
            Translations.translate("account.account_reset_password.confirm_password_match") ?: ""
        )
        view.displayButtonText(Translations.translate("account.account_reset_password.save_password") ?: "")
    }

    override fun onTokenReceived(s: String) {
        ActivationServiceLocator.coroutineScope.launch {
            delay(500)
            updateToken(s)
        }
    }

    override fun onPasswordInputChanged(integer: Int?) {
        handleInputChange(integer)
        validatePasswords()
    }

    override fun onPasswordConfirmationChanged() = validatePasswords()

    // The save button is enabled only when the confirmation is non-blank and equals the password.
    private fun validatePasswords() {
        val newpass = view.passwordInputValue
        val repass = view.passwordConfirmationInputValue
        val match = repass.isNotBlank() && repass.contentEquals(newpass)
        val textRes = if (match) "Match" else "Passwords must match"
        if (match == true) {
            view.displayPasswordConfirmMatch(textRes)
        } else {
            view.displayPasswordConfirmNotMatch(textRes)
        }
        if (match == true) view.enableButton() else view.disableButton()
    }

    override fun onSubmitClicked() {
        view.hideButton()
        view.showProgressBar()

        RepositoryProvider.accountRepository()
            .changePassword(token, view.passwordInputValue)
            .observe(view.lifecycleOwner, resultHandler)
    }

    fun showRecoverFailed() {
        view.hideProgressBar()
        view.showButton()
        view.showErrorDialog(
            Translations.translate("account.recover_failed.title") ?: "",
            Translations.translate("account.recover_failed.text") ?: "",
            Translations.translate("account.recover_failed.button") ?: ""
        )
    }

}
