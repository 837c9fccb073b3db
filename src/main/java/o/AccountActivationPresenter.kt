/*
 * Drives the account-login activation screen. It validates the entered email, asks the account
 * data model whether an account with that email exists for this app scheme and branding, and
 * routes the view to the existing-account or new-account page. onViewCreated sets the starting
 * state: progress hidden, button shown but disabled, translated texts, and optional policies and
 * notices. Email and policy changes re-run validateForm to toggle the button. onActivateClicked
 * starts the check, whose LiveData result is paired with the email by AccountExistsChecker and
 * handled by one lazily created observer.
 */
package o

import android.util.Patterns
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import app.MustacheHelper
import com.prirero.android.activation.account.DsPrireRoAccountExistsResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import kotlin.lazy

class AccountActivationPresenter private constructor(
    private val appSchemeId: String,
    @JvmField val view: AccountLoginContract.View,
    sdkContext: DatadogUserInfoProvider
) : BaseActivationPresenter(view, sdkContext), AccountLoginContract.Presenter {

    /**
     * Public entry point that supplies the DatadogUserInfoProvider object as the context handed to
     * the base presenter.
     */
    constructor(
        appSchemeId: String,
        view: AccountLoginContract.View
    ) : this(appSchemeId, view, DatadogUserInfoProvider)

    /**
     * Looked up once at construction. Its requireLegalConsent, emailPlaceholder and noticesHtml
     * values decide what onViewCreated shows and what validateForm requires.
     */
    private val activationType = findActivationType(ActivationInfo.Type.AccountLogin.id)

    /**
     * Lazy, so every click's mapped LiveData is observed with the same Observer instance. Loading
     * only logs, which leaves the progress bar shown by onActivateClicked visible until Success or
     * Error restores the button.
     */
    private val accountExistsObserver by lazy {
        Observer<Pair<String, NetworkResult<DsPrireRoAccountExistsResponse>>> { (enteredEmail, response) ->
            when (response) {
                is NetworkResult.Success -> {
                    val emailAlreadyExists = response.data.exists

                    view.hideProgressBar()
                    view.showButton()

                    if (emailAlreadyExists) {
                        view.showExistingAccount(enteredEmail)
                    } else {
                        view.showNewAccount(enteredEmail)
                    }
                }
                is NetworkResult.Error -> {
                    // On failure the error is reported and the button comes back, but neither
                    // account page is shown, so the user stays here and can retry.
                    ErrorReporter.report(response.exception)
                    view.hideProgressBar()
                    view.showButton()
                }
                is NetworkResult.Loading -> {
                    VitalLogger.debug("AccountActivationPresenter", "checking account exists...")
                }
            }
        }
    }

    override fun onActivateClicked() {
        val enteredEmail = view.getEmailInputValue()

        // When offline, the click skips email validation and only shows the no-internet dialog.
        if (NetworkStatus.isConnected()) {
            // A value without '@' fails this Android email pattern. The error is shown and the
            // button and progress bar are left as they were.
            if(!Patterns.EMAIL_ADDRESS.matcher(enteredEmail).matches()) {
                val userFriendlyEmailValidationMessage =
                    translate("account.email.invalid")
                view.showErrorOnEmailInputField(userFriendlyEmailValidationMessage)
                return
            }

            // Swapped before the request so the button can't be pressed again while the check
            // runs.
            view.hideButton()
            view.showProgressBar()

            val existsResult = locator.accountDataModel
                .checkExists(enteredEmail, appSchemeId, PrireRoApplication.getInstance().brandingName)
            // Binds the email read at click time to the result, so the observer reports that email
            // even if the field is edited while the request runs.
            val accountExistsChecker = AccountExistsChecker(enteredEmail)
            val mapped = existsResult.map { result -> accountExistsChecker(result) }
            // lifecycleOwner must be set by now or the !! throws. LiveData stops delivering once
            // that owner is destroyed.
            mapped.observe(view.lifecycleOwner!!, accountExistsObserver)
            return
        }

        view.showNoInternetDialog()
    }

    /**
     * Puts the screen back into its idle state with the button visible and no progress bar.
     */
    override fun onActivationCancelled() {
        view.hideProgressBar()
        view.showButton()
    }

    override fun onViewCreated() {
        // Policies load only when consent is required. The same flag makes validateForm also
        // demand that they be accepted.
        if(activationType.requireLegalConsent) {
            loadPolicies()

            // if there are PrireRo policies, add them to this view
            if (policies().isNotEmpty()) {
                view.addPrireRoPolicies(policies())
            }
        }

        view.hideProgressBar()
        view.showButton()
        // Disabled until validateForm sees a non-blank email.
        view.disableButton()

        // Display translations
        view.displayEmailInputHint(
            translate(
                activationType.emailPlaceholder ?: "activation.account_login_screen.email_placeholder"
            )
        )
        view.displayButtonText(translate("general.continue"))

        // show notices
        activationType.noticesHtml
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // Mustache placeholders in the notices are filled from the activation's i18n
                // values. Null or empty notices show nothing.
                val noticesHtmlWithVars = MustacheHelper.render(it, activationInfo.i18n)
                view.showNoticesHtml(noticesHtmlWithVars)
            }

    }

    override fun onPolicyChanged() {
        validateForm()
    }

    /**
     * status is ignored and the input is reread from the view.
     */
    override fun onEmailChanged(status: String) {
        validateForm()
    }

    /**
     * Checks only that the email isn't blank; the format is checked later in onActivateClicked.
     * Without required consent the email alone decides. With consent required, a typed email plus
     * an unaccepted policy keeps the button disabled.
     */
    private fun validateForm() {
        // an email has been entered
        val formValid = view.getEmailInputValue().isNotBlank()

        if (!activationType.requireLegalConsent) {
            if (formValid) {
                view.enableButton()
            } else {
                view.disableButton()
            }
            return
        }
        val formCompleteAndValid = formValid && arePoliciesAccepted()


        if (formCompleteAndValid) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

}
