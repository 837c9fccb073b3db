/*
 * Drives the email PIN step of activation: it reads its setup from the argument bundle, fills the
 * view, resends the email and checks the PIN the user types. loadArguments must run before
 * populateView and the click handlers, because it sets the lateinit email and activationType that
 * they read. A resend takes one of three paths, chosen by the flags: the password-reset request, a
 * public-login task, or an EmailActivationTask whose token replaces temporaryPinToken.
 * validateEmailPin then sends the PIN with that token and the stored form values, and
 * tokenCallback either activates the account or shows an error for the returned code.
 */
package app

import android.os.Bundle
import com.prirero.android.activation.account.DsInvitationTokenResponse
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import androidx.lifecycle.Observer
import o.BaseActivationPresenter
import o.DatadogUserInfoProvider
import o.ErrorReporter
import o.EmailActivationTask
import o.NetworkStatus
import o.PrireRoApplication
import o.VitalLogger
import okhttp3.Response

/**
 * Handles and controls the 'Enter PIN' view, handles back end
 * requests related with email activation (token validation).
 */
internal class ResendEmailPresenter

private constructor(
        private val sessionId : String,
        private val arguments : Bundle?,
        val view : ResendEmailContract.View,
        dependencies : DatadogUserInfoProvider
) : BaseActivationPresenter(view, dependencies), ResendEmailContract.Presenter {
    // Production entry point; it takes the dependencies from the locator, and the private constructor
    // receives them explicitly.
    constructor(sessionId : String, arguments : Bundle?, view : ResendEmailContract.View)
        : this(sessionId, arguments, view, DatadogUserInfoProvider)

    // Set only from the bundle in loadArguments; isRecoverPassword is checked before
    // isPublicActivation in both the type choice and the resend branching.
    private var isRecoverPassword = false

    private var isAccountActivation = false

    private var isPublicActivation = false

    lateinit var email : String

    // Starts empty and is replaced first from the bundle, then by each successful
    // EmailActivationTask; whichever value it holds is sent with the PIN in validateEmailPin.
    var temporaryPinToken = ""

    // Stays an empty map unless the bundle carries form_values_arg; it is forwarded unchanged with
    // every PIN check.
    private var formValues = HashMap<String, String>()

    private lateinit var activationType : ActivationInfo.ActivationType

    // Requires a non-null bundle, since the let runs on arguments!!; missing string keys fall back
    // to empty strings.
    override fun loadArguments() {
        arguments!!.let {
            isRecoverPassword = it.getBoolean("is_recover_password", false)
            isAccountActivation = it.getBoolean("is_account_activation")
            isPublicActivation = it.getBoolean("is_public_activation")
            // The first true branch wins, so a bundle with both is_recover_password and
            // is_public_activation set still resolves to AccountLogin.
            activationType = when {
                isAccountActivation
                        || isRecoverPassword -> {
                    findActivationType(
                            ActivationInfo.Type.AccountLogin.id
                    )
                }
                isPublicActivation -> findActivationType(ActivationInfo.Type.PublicLogin.id)
                else -> findActivationType(ActivationInfo.Type.Standard.id)
            }
            email = it.getString("user_email", "")!!
            temporaryPinToken = it.getString("temporary_pin_token", "")!!

            // A token already present means the PIN was requested earlier, so the PIN entry layout
            // is shown straight away.
            if (temporaryPinToken.isNotEmpty()) view.showPinLayout()

            it.getSerializable("form_values_arg")?.let { serializable ->
                formValues = serializable as HashMap<String, String>
            }
        }
    }

    // Reads email, so calling this before loadArguments throws
    // UninitializedPropertyAccessException on the lateinit field.
    override fun populateView() {
        arguments?.run {
            view.displayTitleText(getString("title", "")!!)

            var description = getString("message", "")!!
            // The {0} placeholder becomes two line breaks followed by the email, so "Sent to {0}"
            // turns into the text, a blank line, then the address.
            description = description.replace("{0}", "\n\n$email")
            view.displayDescriptionText(description)

            // The question text is shown only while no PIN token exists.
            if (temporaryPinToken.isBlank())
                view.displayQuestionText(getString("question_text", "")!!)

            view.hideProgressBar()
            view.displayOpenEmailText(getString("button_text", ""))
            view.displayResendText(getString("resend_text", ""))
        }
    }

    // Every path hides the resend text and shows progress first, and each outcome handler reverses
    // both before showing a dialog, a toast or a log entry.
    override fun onResendClicked() {
        if (NetworkStatus.isConnected()) {
            view.hideResendText()
            view.showProgressBar()
            when {
                isRecoverPassword ->
                    requestRecoveryEmail(email, sessionId).also {
                        return@onResendClicked
                    }
                // Both earlier branches end in a return, even when endpoint is null, so the
                // EmailActivationTask below runs only when neither the recovery flag nor the
                // public flag is set.
                isPublicActivation ->
                    activationType.endpoint?.let {
                        object : PublicLoginTask(
                                it,
                                arguments!!.getSerializable("public_login_params")
                                        as HashMap<String, String>) {
                            override fun onSuccess(result: Response) {
                                view.hideProgressBar()
                                view.showResendText()
                                showResendDialog()
                            }

                            override fun onError(throwable: Throwable) {
                                view.hideProgressBar()
                                view.showResendText()

                                throwable.message?.let {
                                    view.showToastMessage(it)
                                }
                            }
                        }.execute()
                    }.also {
                        return@onResendClicked
                    }
            }
            object : EmailActivationTask() {
                override fun onSuccess(result: DsEmailActivationResponse) {
                    var tempToken = result.token
                    temporaryPinToken = tempToken

                    view.hideProgressBar()
                    view.showResendText()
                    showResendDialog()

                    // An empty token from the server still shows the dialog but starts no
                    // countdown; the countdown is passed the resend text and the value 120.
                    if (tempToken.isNotEmpty())
                        view.startResendCountDown(
                                arguments?.getString("resend_text", ""),
                                120)
                }

                override fun onError(throwable: Throwable) {
                    val message = throwable.message
                    view.hideProgressBar()
                    view.showResendText()
                    VitalLogger.debug("ResendEmailPresenter", message)
                }
            }.execute(email, pageIndex)
        } else
            view.showNoInternetDialog()
    }

    override fun onOpenEmailClicked() {
        view.openEmailApp()
    }

    // Called from the observer in requestRecoveryEmail; it gives recovery resends the same ending
    // as the other success paths.
    override fun onResetSuccess() {
        view.hideProgressBar()
        view.showResendText()
        showResendDialog()
    }

    override fun onResetFailed() {
        view.hideProgressBar()
        view.showResendText()
        view.showToastMessage("Error, check your email and try again :(")
    }

    // Needs a lifecycle owner on the view; the result arrives in tokenCallback.
    override fun validateEmailPin(pin: CharSequence) {
        locator.accountDataModel.validateTokenInvitation(
                EmailPinRequestData(
                        pin.toString(),
                        temporaryPinToken,
                        formValues),
                pageIndex).observe(view.lifecycleOwner!!, tokenCallback)
    }

    // Lazy, so the same Observer instance is attached on every PIN submission.
    private val tokenCallback by lazy {
        Observer<NetworkResult<DsInvitationTokenResponse>> { networkResult ->
            when (networkResult) {
                is NetworkResult.Success -> {
                    val token = networkResult.data.token
                    val emailAddress = email

                    // The email is copied into a local before the call, and the view moves to the
                    // event list only when activateWithToken invokes its completion block.
                    locator.accountSyncController.activateWithToken(emailAddress, token) {
                        view.showEventListFragment(emailAddress)
                    }
                }
                is NetworkResult.Error -> {
                    ErrorReporter.report(networkResult.exception)

                    view.showInvalidCodeLayout()
                    view.clearPinFields(2000)

                    // back end error codes returned for the entered PIN
                    when (networkResult.httpCode) {
                        1159 -> {
                            view.displayInvalidCodeText(
                                    translate(
                                            "activation.email_login_screen.expired_pin_code"))
                        }
                        1161 -> {
                            view.displayInvalidCodeText(
                                    translate("activation.email_login_screen.invalid_pin_code"))
                        }
                        1162 -> {
                            view.displayInvalidCodeText(
                                    translate("activation.email_login_screen.reached_limit_pin_code"))
                        }
                        1163 -> {
                            view.displayInvalidCodeText(
                                    translate("activation.email_login_screen.invalid_pin_code_limit"))
                        }
                        else -> {
                            // Codes other than the four listed open the back-end error dialog, and
                            // a null code leaves only the invalid-code layout and the cleared
                            // fields.
                            networkResult.httpCode?.let { httpCode ->
                                view.showBackEndErrorDialog(httpCode, null)
                            }
                        }
                    }
                }
                is NetworkResult.Loading -> {
                    VitalLogger.debug("ResendEmailPresenter", "validating token...")
                }
            }
        }
    }

    override fun updateResendText() {
        view.displayResendText(arguments?.getString("resend_text", ""))
    }

    // Falls back to the default dialog keys when the activation type has no title or message of
    // its own.
    fun showResendDialog() {
        view.apply {
            val title = translate(activationType.emailResendDialogTitle ?:
            "activation.email_login_screen.dialog_title")

            val message = translate(activationType.emailResendDialogMessage ?:
            "activation.email_login_screen.dialog_message")

            showDialog(
                    title,
                    message,
                    translate("general.ok"),
                    null, null)
        }
    }

    /** A new reset e-mail to the address, as the recover password page asks for it ([scheme]: the app's scheme). */
    private fun requestRecoveryEmail(email: String, scheme: String) {
        // sessionId is passed as the scheme; a Success whose data carries a non-null error counts
        // as a failure, and Loading changes nothing.
        locator.passwordDataModel.resetPassword(email, scheme, PrireRoApplication.getInstance().brandingName).observe(view.lifecycleOwner!!) { result ->
            when (result) {
                is NetworkResult.Success -> if (result.data.error == null) onResetSuccess() else onResetFailed()
                is NetworkResult.Error -> onResetFailed()
                is NetworkResult.Loading -> Unit
            }
        }
    }
}
