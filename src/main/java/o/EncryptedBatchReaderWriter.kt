/*
 * Drives the password step of account login. onViewReady fills in the hint, button and
 * forgotten-password texts, onPasswordChanged enables the button only for a non-blank password,
 * and onPrimaryAction starts the sign-in and observes its result. The shared observer either
 * launches LoginSubmitCoroutine in the view's lifecycle scope, with CoroutineErrorHandler
 * reporting its failures, or restores the form through showWrongPasswordError. The view's
 * lifecycleOwner must be set before a submit, because it is asserted non-null both when observing
 * and when launching.
 */
package o

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.coroutineScope
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class EncryptedBatchReaderWriter(
    private val clientId: String,
    private val email: String,
    val view: PasswordLoginContract.View,
) : BaseActivationPresenter(view, DatadogUserInfoProvider), PasswordLoginContract.Presenter {
    /**
     * Looked up once at construction; each nullable label on it, when present, replaces the
     * fallback translation key passed to translate.
     */
    private val activationType: ActivationInfo.ActivationType = findActivationType(ActivationInfo.Type.AccountLogin.id)
    /**
     * Built on the first submit and then reused, so every sign-in observes with the same Observer
     * instance.
     */
    private val passwordSubmitAction: Lazy<Observer<NetworkResult<*>>> = lazy {
        Observer<NetworkResult<*>> { networkResult ->
            when (networkResult) {
                is NetworkResult.Success -> {
                    val data = networkResult.data as DsInvitationTokenResponse
                    // A null or empty error field counts as success; any text in it is shown as a
                    // wrong password, not as its own message.
                    if (data.error.isNullOrEmpty()) {
                        val lifecycle: Lifecycle = this@EncryptedBatchReaderWriter.view.lifecycleOwner!!.lifecycle
                        // Launching from the lifecycle's coroutine scope cancels the follow-up
                        // work when that lifecycle is destroyed.
                        lifecycle.coroutineScope.launch(
                            CoroutineErrorHandler(CoroutineExceptionHandler.Key),
                            block = LoginSubmitCoroutine(data.token, this@EncryptedBatchReaderWriter),
                        )
                    } else {
                        showWrongPasswordError()
                    }
                }

                is NetworkResult.Error -> {
                    ErrorReporter.report(networkResult.exception)
                    // Network failures are reported first and then shown to the user the same way
                    // as a wrong password.
                    showWrongPasswordError()
                }

                is NetworkResult.Loading -> {
                    VitalLogger.debug("EncryptedBatchReaderWriter", "account sing in...")
                }
            }
        }
    }

    override fun onViewReady() {
        this.view.disableButton()
        this.view.hideProgressBar()
        this.view.displayPasswordInputHint(translate(this.activationType.passwordPlaceholder ?: "activation.account_login_screen.password_placeholder"))
        this.view.displayButtonText(translate(this.activationType.loginButtonTitle ?: "activation.account_login_screen.login_button_title"))
        this.view.displayForgotPasswordText(translate(this.activationType.forgottenPasswordLabel ?: "activation.account_login_screen.forgotten_password_label"))
    }

    override fun onSecondaryAction() {
        // Passes the email this presenter was built with, so the recovery screen starts from the
        // same address.
        this.view.showRecoverPasswordFragment(this.email)
    }

    override fun onPrimaryAction() {
        // When offline, no request is made and the form stays as it is apart from the dialog.
        if (NetworkStatus.isConnected()) {
            this.view.hideButton()
            this.view.hideForgotPasswordText()
            this.view.showProgressBar()
            locator.accountDataModel.signIn(this.email, this.view.getPasswordInputValue(), PrireRoApplication.getInstance().brandingName, this.clientId).observe(this.view.lifecycleOwner!!, this.passwordSubmitAction.value)
        } else {
            this.view.showNoInternetDialog()
        }
    }
    /**
     * Undoes the loading state set by onPrimaryAction and marks the password field with the
     * translated error.
     */
    fun showWrongPasswordError() {
        this.view.hideProgressBar()
        this.view.showButton()
        this.view.showForgotPasswordText()
        this.view.showErrorOnPasswordInputField(translate(this.activationType.accountLoginWrongPassword ?: "activation.account_login_screen.wrong_password"))
    }

    override fun onPasswordChanged() {
        // Whitespace-only input counts as blank and keeps the button disabled.
        if (!this.view.getPasswordInputValue().isBlank()) {
            this.view.enableButton()
        } else {
            this.view.disableButton()
        }
    }
}
