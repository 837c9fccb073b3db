/*
 * Declares the create-account page's view and presenter contract, and the presenter that drives
 * the page. The view reports each password, confirmation and policy checkbox change, and the
 * presenter re-checks the whole form each time to enable or disable the button. A password change
 * also asks the server for a strength score, which is shown only if the field still holds that
 * password. onViewCreated has to run first to load the policies and set the texts.
 * onCreateAccountClicked calls accounts.signUp and observes the result on the view's lifecycle
 * owner.
 */
package common

import android.os.Bundle
import androidx.core.os.bundleOf
import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import o.BaseActivationPresenter
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.NetworkStatus
import o.PageProvider
import o.PrireRoApplication
import shared.AppConfig
import java.util.ArrayList

/** The account login's create-account page (ActivationAccountCreateFragment). */
interface AccountCreateContract {
    interface View : PageProvider.ActivationView, PageProvider.PasswordView, PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun showNoticesHtml(html: String)
        fun showActivationSuccess(bundle: Bundle)
        fun showErrorDialog(title: String, message: String, labelPositiveButton: String)
    }

    interface Presenter {
        fun onViewCreated()
        fun onCreateAccountClicked()
        fun onPolicyCheckBoxClicked()
        fun onPasswordChanged(password: String)
        fun onPasswordConfirmationChanged(passwordConfirmation: String)
    }
}

/**
 * Creates an account for the e-mail the login's e-mail page found unknown: the password is typed twice (the
 * server rates its strength as it is typed), the brand's policies are accepted when the page asks for them, and
 * the server signs the account up and mails a PIN, which the e-mail success page asks for.
 */
class AccountCreatePresenter(
    private val accounts: AccountDataModel<*>,
    private val email: String,
    private val view: AccountCreateContract.View
) : BaseActivationPresenter(view, DatadogUserInfoProvider), AccountCreateContract.Presenter {

    /**
     * Resolved once, when the presenter is built; its requireLegalConsent, passwordPlaceholder and
     * noticesHtml shape the page and its validation.
     */
    private val activationType = findActivationType(ActivationInfo.Type.AccountLogin.id)

    override fun onViewCreated() {
        // Policies are loaded and shown only when legal consent is required; an empty policy list
        // adds no checkboxes.
        if (activationType.requireLegalConsent) {
            loadPolicies()
            if (policies().isNotEmpty()) view.addPrireRoPolicies(policies())
        }
        view.hideProgressBar()
        view.showButton()
        // The button starts disabled, and only validateForm enables it.
        view.disableButton()
        view.displayPasswordInputHint(translate(activationType.passwordPlaceholder ?: "activation.account_login_screen.password_placeholder"))
        view.displayPasswordConfirmationInputHint(translate("account.account_reset_password.confirm_password"))
        view.displayButtonText(translate("general.continue"))
        // Notices are rendered as a Mustache template with the activation i18n values; null or
        // empty notices show nothing.
        activationType.noticesHtml?.takeIf { it.isNotEmpty() }
            ?.let { view.showNoticesHtml(app.MustacheHelper.render(it, activationInfo.i18n)) }
    }

    /**
     * Each checkbox or confirmation change re-runs the full form check.
     */
    override fun onPolicyCheckBoxClicked() = validateForm()

    /** The server scores the password 0 to 4; the description shows the score's word in its colour. */
    override fun onPasswordChanged(password: String) {
        // Validation runs before the early returns, so the button state updates even for an empty
        // password or a view without a lifecycle owner.
        validateForm()
        val owner = view.lifecycleOwner ?: return
        if (password.isEmpty()) return
        DatadogUserInfoProvider.passwordDataModel.checkPasswordStrength(password).observe(owner) { result ->
            if (result is NetworkResult.Success && view.getPasswordInputValue() == password) {
                // A score of 7 becomes 4 (green) and -1 becomes 0 (red); 0 and 1 are red, 2 is
                // orange, and 3 and 4 are green. The clamped score also picks the translation key
                // account.password_strength.N.
                val score = result.data.score.coerceIn(0, 4)
                val color = when {
                    score < 2 -> android.R.color.holo_red_dark
                    score < 3 -> android.R.color.holo_orange_dark
                    else -> android.R.color.holo_green_dark
                }
                view.displayPasswordDescription(translate("account.password_strength.$score"), color)
            }
        }
    }

    override fun onPasswordConfirmationChanged(passwordConfirmation: String) = validateForm()

    /** The button is enabled when the confirmation equals a non-blank password and the policies are accepted. */
    private fun validateForm() {
        val password = view.getPasswordInputValue()
        val confirmation = view.getPasswordConfirmationInputValue()
        // A blank password never matches, so three spaces typed in both fields leave the button
        // disabled.
        val match = password.isNotBlank() && confirmation == password
        if (match) {
            view.displayPasswordConfirmMatch(translate("account.account_reset_password.confirm_password_match"))
        } else if (confirmation.isNotEmpty()) {
            view.displayPasswordConfirmNotMatch(translate("account.account_reset_password.confirm_password_not_match"))
        }
        if (match && (!activationType.requireLegalConsent || arePoliciesAccepted())) view.enableButton() else view.disableButton()
    }

    override fun onCreateAccountClicked() {
        // When offline, nothing is sent and the button stays visible.
        if (!NetworkStatus.isConnected()) {
            view.showNoInternetDialog()
            return
        }
        if (activationType.requireLegalConsent) prepareForSubmit()
        // The button is hidden during the request so it cannot be pressed twice; the Success and
        // Error branches both show it again.
        view.hideButton()
        view.showProgressBar()
        // The view must have a lifecycle owner when the button is clicked.
        accounts.signUp(email, view.getPasswordInputValue(), PrireRoApplication.getInstance().brandingName, AppConfig.getDeepLinkScheme())
            .observe(view.lifecycleOwner!!) { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        view.hideProgressBar()
                        view.showButton()
                        // A Success can still carry a server error; only a null or empty error
                        // counts as a created account.
                        val error = result.data.error
                        if (error.isNullOrEmpty()) {
                            // The returned token travels as temporary_pin_token to the success
                            // page that asks for the PIN.
                            view.showActivationSuccess(bundleOf(
                                "is_account_activation" to true,
                                "user_email" to email,
                                "temporary_pin_token" to result.data.token
                            ))
                        } else {
                            showCreateFailed(error)
                        }
                    }
                    is NetworkResult.Error -> {
                        ErrorReporter.report(result.exception)
                        view.hideProgressBar()
                        view.showButton()
                        // An exception without a message shows the dialog with an empty body.
                        showCreateFailed(result.exception.message ?: "")
                    }
                    is NetworkResult.Loading -> Unit
                }
            }
    }

    /**
     * Both failure paths share the recover_failed title and button texts.
     */
    private fun showCreateFailed(message: String) = view.showErrorDialog(
        translate("account.recover_failed.title"), message, translate("account.recover_failed.button")
    )
}
