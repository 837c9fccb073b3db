/*
 * Drives an e-mail activation screen. On creation it loads policies and picks an activation type:
 * account login when the bundle flag is set, standard otherwise. It then fills the input hint,
 * description, button label and optional notices from that type. Each edit or policy tick
 * re-evaluates the button. Submitting input without '@' sends it as a short code to a
 * legal-requirements lookup; any other input is validated and an EmailLookupCallback task runs.
 * That callback reads the presenter's activationType and isAccountActivation, so onViewCreated
 * must run before onSubmit.
 */
package app

import android.os.Bundle
import android.util.Patterns
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.tasks.BackEndTask
import o.ActivationEmailPresenter
import o.ActivationEmailView
import o.BaseActivationPresenter
import o.DatadogUserInfoProvider
import o.EmailActivationTask
import o.PrireRoApplication

/**
 * The private primary constructor takes the user-info provider as a parameter; the public
 * secondary constructor passes the provider's shared object.
 */
class ActivationPagePresenter private constructor(
  private val bundle: Bundle?,
  view: ActivationEmailView,
  locator: DatadogUserInfoProvider
) : BaseActivationPresenter(view, locator), ActivationEmailPresenter {

  internal val view: ActivationEmailView

  /**
   * Assigned only in onViewCreated; reading it before then throws
   * UninitializedPropertyAccessException, which EmailLookupCallback would hit if a lookup ran
   * first.
   */
  internal lateinit var activationType: ActivationInfo.ActivationType
  /**
   * Copied from the bundle in onViewCreated and read by EmailLookupCallback to choose the
   * account-login confirmation path over the form check.
   */
  internal var isAccountActivation: Boolean = false

  init {
    this.view = view
  }

  constructor(bundle: Bundle?, view: ActivationEmailView) : this(
    bundle,
    view,
    DatadogUserInfoProvider
  )

  override fun onViewCreated() {
    loadPolicies()
    // The view receives policies only when at least one was loaded.
    if (!policies().isEmpty()) {
      view.addPrireRoPolicies(policies())
    }

    // A null bundle or a missing key counts as standard activation.
    isAccountActivation = bundle?.getBoolean("is_account_activation") ?: false
    if (isAccountActivation) {
      activationType = findActivationType(ActivationInfo.Type.AccountLogin.id)
      // In account login the hint and description come unlocalized from the bundle and may be
      // null; the standard branch localizes keys from the activation type, falling back to fixed
      // keys when the type leaves them null.
      view.displayEmailInputHint(bundle?.let { it.getString("email_hint") })
      view.displayEmailInputDescription(bundle?.let { it.getString("email_description") })
    } else {
      activationType = findActivationType(ActivationInfo.Type.Standard.id)
      view.displayEmailInputHint(
          localize(
              activationType.placeholder ?: "activation.email_login_screen.placeholder"
          )
      )
      view.displayEmailInputDescription(
          localize(
              activationType.hint ?: "activation.email_login_screen.hint"
          )
      )
    }

    // The button starts visible but disabled; onResume and the input callbacks enable it once
    // updateButtonState's conditions hold.
    view.displayButtonText(localize(activationType.continueLabel ?: "instantiation.continue_button_title"))
    view.hideProgressBar()
    view.showButton()
    view.disableButton()

    // Notices are shown only when the HTML is non-null and non-empty; the template is filled from
    // activationInfo.i18n through MustacheHelper.
    activationType.noticesHtml?.takeIf { noticesHtml -> noticesHtml.isNotEmpty() }.let {
      it ?.let {
        view.showNoticesHtml(MustacheHelper.render(it, activationInfo.i18n))
      }
    }
  }

  fun onResume() {
    updateButtonState()
  }

  override fun onPolicyCheckBoxClicked() = updateButtonState()

  override fun onFirstNameChanged(text: String) = updateButtonState()

  override fun onLastNameChanged(text: String) = updateButtonState()

  override fun onSubmit() {
    val email = view.getEmailInputValue()
    // Any earlier error is cleared before either path runs, so a stale message never stays beside
    // a new result.
    resetError()
    // Input without '@' is looked up as a short code
    if (!email.contains("@")) {
      // This path returns at once, skipping e-mail validation and the progress bar; the trimmed
      // input is sent, while the untrimmed input goes to LegalRequirementsCallback.
      locator.legalRequirements()
          .getLegalRequirementsForBrandAndShortCode(PrireRoApplication.getInstance().brandingName, email.trim(),
              LegalRequirementsCallback(this, email), "ActivationPagePresenter")
      return
    }

    val emailAddress = view.getEmailInputValue()
    var isValid = true
    when {
      emailAddress.isBlank() -> {
        isValid = false
        view.showErrorOnTextInputField("This field cannot be empty")
      }
      // Addresses rejected by Android's EMAIL_ADDRESS pattern get a localized error, and no
      // request is sent.
      !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches() -> {
        isValid = false
        view.showErrorOnTextInputField(localize("account.email.invalid"))
      }
    }

    if (isValid) {
      // The button swaps for a progress bar until the callback's success or error path restores
      // it.
      view.hideButton()
      view.showProgressBar()
      // The untrimmed input and pageIndex go to the task; the result arrives in
      // EmailLookupCallback.
      EmailLookupCallback(this).execute(email, pageIndex)
    }
  }

  override fun onEmailChanged(text: String) {
    updateButtonState()
  }

  /** Clears the e-mail field's error (an empty error hides it). */
  private fun resetError() = view.showErrorOnTextInputField("")

  /**
   * The button is enabled only when the input is non-blank and arePoliciesAccepted is true, so
   * whitespace-only input keeps it disabled.
   */
  private fun updateButtonState() {
    if (!view.getEmailInputValue().isBlank() && arePoliciesAccepted()) {
      view.enableButton()
    } else {
      view.disableButton()
    }
  }

  /**
   * A null exception skips the dialog but still restores the button and hides progress;
   * onLookupFailed uses this to reset the UI after a plain error.
   */
  fun showBackEndError(e: BackEndTask.BackEndException?) {
    if (e != null) {
      view.showBackEndErrorDialog(e.errorCode, e.details)
    }
    view.showButton()
    view.hideProgressBar()
  }

  /**
   * Maps a lookup response to the next screen. Account login always leads to confirmation;
   * otherwise a response with form fields leads to the form screen, and one without leads to
   * confirmation.
   */
  class EmailLookupCallback internal constructor(private val presenter: ActivationPagePresenter) :
      EmailActivationTask() {

    override fun onSuccess(dsEmailActivationResponse: DsEmailActivationResponse) {
      val isAccountActivation = presenter.isAccountActivation
      // Account login is checked first, so the response's form list is ignored in that mode.
      if (isAccountActivation) {
        val token = dsEmailActivationResponse.token
        // The bundle carries localized texts from the activation type, each falling back to an
        // account-login key. It also holds the entered address, the flag, the response token and
        // an empty form-value map.
        val args: Bundle = ActivationPagePresenter.newBundle()
        val type = presenter.activationType
        args.run {
          putString("title", presenter.localize(
              type.confirmationTitle ?: "activation.account_login_screen.confirmation_title"))
          putString("message", presenter.localize(
              type.confirmationText ?: "activation.account_login_screen.confirmation_text"))
          putString("user_email", presenter.view.getEmailInputValue())
          putString("button_text",
              presenter.localize(
                  type.confirmationOpenEmailButton
                      ?: "activation.account_login_screen.confirmation_open_email_button"))
          putString("question_text", presenter.localize(
              type.confirmationSecondaryText
                  ?: "activation.account_login_screen.confirmation_secondary_text"))
          putString("resend_text", presenter.localize(
              type.confirmationSecondaryButtonTitle
                  ?: "activation.account_login_screen.confirmation_secondary_button_title"))
          putBoolean("is_account_activation", true)
          putString("temporary_pin_token", token)
          putSerializable("form_values_arg", HashMap<Any, Any>())
        }

        presenter.view.showButton()
        presenter.view.hideProgressBar()
        presenter.view.showActivationSuccess(args)
        return
      }

      // A response with at least one form field sends the whole response and the address to the
      // form screen.
      if (dsEmailActivationResponse.form.size > 0) {
        val email = presenter.view.getEmailInputValue()
        val args = ActivationPagePresenter.newBundle()
        args.putParcelable("email_activation_response_arg", dsEmailActivationResponse)
        args.putSerializable("email_user_arg", email)
        presenter.view.showButton()
        presenter.view.hideProgressBar()
        presenter.view.showActivationForm(args)
      } else {
        // With no form fields the bundle matches the account-login one, but it uses email-login
        // fallback keys and sets the flag to false.
        val token = dsEmailActivationResponse.token
        val args = ActivationPagePresenter.newBundle()
        val type = presenter.activationType
        args.run {
          putString("title", presenter.localize(
              type.confirmationTitle ?: "activation.email_login_screen.confirmation_title"))
          putString("message", presenter.localize(
              type.confirmationText ?: "activation.email_login_screen.confirmation_text"))
          putString("user_email", presenter.view.getEmailInputValue())
          putString("button_text",
              presenter.localize(
                  type.confirmationOpenEmailButton
                      ?: "activation.email_login_screen.confirmation_open_email_button"))
          putString("question_text", presenter.localize(
              type.confirmationSecondaryText
                  ?: "activation.email_login_screen.confirmation_secondary_text"))
          putString("resend_text", presenter.localize(
              type.confirmationSecondaryButtonTitle
                  ?: "activation.email_login_screen.confirmation_secondary_button_title"))
          putBoolean("is_account_activation", false)
          putString("temporary_pin_token", token)
          putSerializable("form_values_arg", HashMap<Any, Any>())
        }

        presenter.view.showButton()
        presenter.view.hideProgressBar()
        presenter.view.showActivationSuccess(args)
      }

    }

    override fun onError(throwable: Throwable) {
      super.onError(throwable)
      // After the base handling, onLookupFailed restores the button and progress bar without
      // showing a dialog.
      onLookupFailed(presenter)
    }

    override fun logError(backEndException: BackEndTask.BackEndException?) {
      super.logError(backEndException)
      // Back-end errors also reach the presenter, which shows a dialog whenever an exception
      // object is given.
      presenter.showBackEndError(backEndException)
    }

  }

  companion object {
    fun newBundle(): Bundle {
      // Each call returns a new empty Bundle, so argument sets never share state.
      return Bundle()
    }

    fun onLookupFailed(presenter: ActivationPagePresenter) {
      presenter.showBackEndError(null)
    }
  }
}
