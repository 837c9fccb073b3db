/*
 * Declares the contract between the event login screen and its presenter. The presenter reacts to
 * field edits, policy acceptance, login clicks and reopen confirmation. It drives the view through
 * hint, dialog, notice and policy display calls, and reads credentials back through the input
 * getters.
 */
package o

import com.prirero.android.domain.data.model.node.NodeInfo
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.ArrayList

/** The event login page (ActivationEventLoginFragment, ActivationEventLoginPresenter). */
interface ActivationContract {
    /**
     * Implementers must also provide the members inherited from PageProvider.ActivationView.
     */
    interface View : PageProvider.ActivationView {
        fun getEmailInputValue(): String
        fun getPasswordInputValue(): String

        fun activateWithActivationPlus(activationCode: String, activationPlus: NodeInfo.ActivationPlus)
        fun displayPasswordInputHint(passwordInputHint: String)
        fun displayEmailInputHint(emailInputHint: String)
        fun showReopenEventDialog(activationCode: String, title: String, message: String)
        fun showNoticesHtml(html: String)
        /**
         * Takes a java.util.ArrayList rather than a read-only List, so callers must pass that
         * concrete type.
         */
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
    }

    interface Presenter {
        fun onViewCreated()
        fun onPolicyChecked()
        fun onPasswordChanged(password: String)
        fun onLoginClicked()
        fun onEmailChanged(email: String)
        fun onEventPolicyAccepted(email: String)
        /**
         * Takes no arguments, so any activation code needed to reopen must already be held by the
         * presenter.
         */
        fun onReopenConfirmed()
    }
}
