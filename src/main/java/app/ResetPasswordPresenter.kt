/*
 * Drives a reset-password screen: it fills the view with translated texts, checks the two password
 * fields as they change, and sends the new password with a token when the user submits. Input
 * events come in through the presenter callbacks, which read values back from the view and toggle
 * its button, progress bar and hint texts. A submit hides the button and shows progress, then asks
 * the locator's password data model to change the password and observes the result with one shared
 * handler. Both a server refusal and an error end in the same failure dialog, with the button
 * restored.
 */
package app

import com.prirero.android.activation.data.DsAccountLoginRecoveryResponse
import com.prirero.android.models.result.NetworkResult
import androidx.lifecycle.Observer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import o.ActivationViewListener
import o.BaseActivationPresenter
import o.DatadogUserInfoProvider
import o.VitalLogger

/**
 * The locator is a constructor parameter here, while the public constructor always passes the
 * default provider object.
 */
class ResetPasswordPresenter private constructor(
    private var token: String,
    val view: ActivationViewListener.ListView,
    locator: DatadogUserInfoProvider
) : BaseActivationPresenter(view, locator), ActivationViewListener.PasswordPresenter {

    constructor(token: String, view: ActivationViewListener.ListView) :
        this(token, view, DatadogUserInfoProvider)

    /**
     * Built on the first submit only; every later submit passes this same observer instance.
     */
    private val resultHandler by lazy {
        Observer<NetworkResult<DsAccountLoginRecoveryResponse>> { result ->
            when (result) {
                is NetworkResult.Loading -> VitalLogger.debug("ResetPasswordPresenter", "changing password...")
                is NetworkResult.Success -> {
                    // A successful call whose body is not ok is handled exactly like a network
                    // error.
                    if (result.data.ok) {
                        view.hideProgressBar()
                        view.showButton()
                        view.showAccountLoginFragment()
                    } else {
                        showRecoverFailed()
                    }
                }
                is NetworkResult.Error -> {
                    VitalLogger.error("ResetPasswordPresenter", result.exception.message, result.exception)
                    showRecoverFailed()
                }
            }
        }
    }

    override fun setupView() {
        view.hideProgressBar()
        view.disableButton()
        // A missing translation falls back to an empty string rather than null text.
        view.displayTitleText(translate("account.account_reset_password.title") ?: "")
        view.displayDescriptionText(translate("account.account_reset_password.subtitle") ?: "")
        view.displayPasswordInputHint(translate("account.account_reset_password.password") ?: "")
        view.displayPasswordConfirmationInputHint(
            translate("account.account_reset_password.confirm_password") ?: ""
        )

        // Shown until the first input change, after which validatePasswords replaces it.
        view.displayPasswordConfirmNotMatch(
            translate("account.account_reset_password.confirm_password_match") ?: ""
        )
        view.displayButtonText(translate("account.account_reset_password.save_password") ?: "")
    }

    override fun onTokenReceived(s: String) {
        // The token changes only after a 500 ms delay, so a submit within that window still sends
        // the previous token.
        locator.scope.launch {
            delay(500)
            updateToken(s)
        }
    }

    override fun onPasswordInputChanged(integer: Int?) {
        // Editing the password can break a confirmation that matched before, so the match is
        // checked again here.
        handleInputChange(integer)
        validatePasswords()
    }

    override fun onPasswordConfirmationChanged() = validatePasswords()

    // The save button is enabled only when the confirmation is non-blank and equals the password.
    private fun validatePasswords() {
        val password = view.getPasswordInputValue()
        val confirmation = view.getPasswordConfirmationInputValue()
        // Password "abc" with confirmation "abc" matches; a blank confirmation never matches, even
        // if the password is blank too.
        val match = confirmation.isNotBlank() && confirmation.contentEquals(password)
        val textRes = if (match) "Match" else "Passwords must match"
        if (match) {
            view.displayPasswordConfirmMatch(textRes)
        } else {
            view.displayPasswordConfirmNotMatch(textRes)
        }
        if (match) view.enableButton() else view.disableButton()
    }

    override fun onSubmitClicked() {
        view.hideButton()
        view.showProgressBar()

        // Each submit starts a new request with the current token and field value.
        locator.passwordDataModel
            .changePassword(token, view.getPasswordInputValue())
            .observe(view.lifecycleOwner!!, resultHandler)
    }

    private fun updateToken(newToken: String) {
        token = newToken
    }

    /** The server's score (0 to 4) of the password typed, when it came: the description shows its word in its colour. */
    private fun handleInputChange(score: Int?) {
        if (score == null) return
        // Score 1 gives red, 2 gives orange, and 3 or 4 give green; score 3 looks up
        // "account.password_strength.3".
        val color = when {
            score < 2 -> android.R.color.holo_red_dark
            score < 3 -> android.R.color.holo_orange_dark
            else -> android.R.color.holo_green_dark
        }
        view.displayPasswordDescription(translate("account.password_strength.$score"), color)
    }

    /**
     * Hides progress and shows the button again so the user can retry.
     */
    fun showRecoverFailed() {
        view.hideProgressBar()
        view.showButton()
        view.showErrorDialog(
            translate("account.recover_failed.title") ?: "",
            translate("account.recover_failed.text") ?: "",
            translate("account.recover_failed.button") ?: ""
        )
    }

}
