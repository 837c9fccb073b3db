/*
 * onViewCreated fills the texts and the prefilled e-mail, then runs onEmailChanged to set the
 * button. onRecoverClicked checks the trimmed field, swaps the button for a progress bar and
 * observes the reset request. A reply or failure restores the button, then shows either an error
 * on the field or the success page built by successArguments.
 */
package o

import android.util.Patterns
import androidx.core.os.bundleOf
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.models.result.NetworkResult
import shared.AppConfig

/**
 * Recover password: checks the e-mail entered, asks the server to mail a password reset to it and,
 * once sent, leads to the e-mail success page; the server's refusal shows on the e-mail field.
 */
class ActivationAccountRecoverPasswordPresenterImpl(
    private val email: String,
    private val service: PasswordDataModel<*>,
    private val view: ActivationAccountRecoverPasswordView
) : ActivationAccountRecoverPasswordPresenter {

    private fun translate(key: String): String = TrHelper.getInstance().translate(key)

    override fun onViewCreated() {
        view.displayTitleText(translate("activation.account_login_screen.forgotten_password_label"))
        view.displayDescriptionText(translate("activation.account_login_screen.email_description"))
        view.displayEmailInputHint(translate("activation.account_login_screen.email_placeholder"))
        view.displayButtonText(translate("activation.account_login_screen.activation_button_title"))
        // Prefilling is followed by onEmailChanged so a non-blank starting e-mail enables the
        // button at once.
        view.setEmailInputValue(email)
        onEmailChanged(email)
    }

    /** The button is enabled while the field holds something. */
    override fun onEmailChanged(email: String) {
        if (email.isBlank()) view.disableButton() else view.enableButton()
    }

    override fun onRecoverClicked() {
        val enteredEmail = view.getEmailInputValue().trim()
        if (!Patterns.EMAIL_ADDRESS.matcher(enteredEmail).matches()) {
            view.showErrorOnEmailInputField(translate("account.email.invalid"))
            return
        }
        view.hideButton()
        view.showProgressBar()
        val scheme = AppConfig.getDeepLinkScheme()
        // Loading results change nothing, so the progress bar stays until a Success or Error
        // arrives.
        service.resetPassword(enteredEmail, scheme, PrireRoApplication.getInstance().brandingName).observeForever { result ->
            when (result) {
                is NetworkResult.Success -> {
                    view.hideProgressBar()
                    view.showButton()
                    val error = result.data.error
                    // A successful reply can still carry a server error text, which wins over the
                    // success page.
                    if (error != null) view.showErrorOnEmailInputField(error) else view.showRecoverSuccess(successArguments(enteredEmail))
                }
                is NetworkResult.Error -> {
                    view.hideProgressBar()
                    view.showButton()
                    // Falls back to the invalid-email text when the exception has no message.
                    view.showErrorOnEmailInputField(result.exception.message ?: translate("account.email.invalid"))
                }
                is NetworkResult.Loading -> Unit
            }
        }
    }

    /** The e-mail success page's texts for a password reset (ResendEmailPresenter reads them). */
    private fun successArguments(email: String) = bundleOf(
        "is_recover_password" to true,
        "user_email" to email,
        "title" to translate("activation.account_login_screen.confirmation_title"),
        "message" to translate("activation.account_login_screen.confirmation_text"),
        "question_text" to translate("activation.account_login_screen.confirmation_secondary_text"),
        "button_text" to translate("activation.account_login_screen.confirmation_open_email_button"),
        "resend_text" to translate("activation.account_login_screen.confirmation_secondary_button_title")
    )
}
