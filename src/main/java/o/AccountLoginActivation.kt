/*
 * Drives the account-login activation screen. The constructor looks up the activation type for the
 * account-login id. The methods then send translated texts to the view and open either the email
 * fragment or the manual-login fragment. Each text uses the type's own key when it is present and
 * a fixed fallback key otherwise, and every text is passed through translate.
 */
package o

import android.os.Bundle
import com.prirero.android.models.ActivationInfo

class AccountLoginActivation : BaseActivationPresenter, AccountLoginContract.ActivationPresenter {

    private val view: AccountLoginContract.ActivationView

    private constructor(view: AccountLoginContract.ActivationView, appLanguage: DatadogUserInfoProvider) : super(view, appLanguage) {
        this.view = view
        // This runs in the constructor body, so activationType is set before any bind or open call
        // reads it.
        activationType = findActivationType(ActivationInfo.Type.AccountLogin.id)
    }

    constructor(view: AccountLoginContract.ActivationView) : this(view, DatadogUserInfoProvider)

    private val activationType: ActivationInfo.ActivationType
    override fun bindTexts() {
        view.displayTitleText(translate(activationType.title ?: "activation.account_login_screen.title"))
        view.displayDescriptionText(
            translate(activationType.emailDescription ?: "activation.account_login_screen.email_description"))
        view.displayButtonText(
            translate(activationType.magicLinkTitle ?: "activation.account_login_screen.magic_link_title"))
        view.displayLoginManuallyText(
            translate(activationType.manualLogin ?: "activation.account_login_screen.manual_login"))
        view.enableButton()
    }

    override fun openEmailFragment() {
        val bundle = Bundle()
        bundle.putBoolean("is_account_activation", true)
        bundle.putString("email_hint",
                         translate(activationType.emailPlaceholder
                                       ?: "activation.account_login_screen.email_placeholder"))
        // This entry reuses emailDescription, but its fallback is the magic-link hint key, not the
        // description key that bindTexts falls back to.
        bundle.putString("email_description",
                         translate(activationType.emailDescription
                                       ?: "activation.account_login_screen.magic_link_hint"))
        view.showActivationEmailFragment(bundle)
    }

    override fun openAccountLoginFragment() {
        view.showActivationAccountLoginFragment()
    }
}
