/*
 * Declares index-based page lookup and three nested contracts for the activation flow.
 * ActivationView covers progress, texts, button styling, switching between login fragments, and
 * dialogs. ActivationPageCallbacks fills the list and opens one page. PasswordView reads two
 * password fields and shows hints and match feedback.
 */
package o

import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement

interface PageProvider {
    fun getPageIndices(): List<Int>
    /**
     * Pages come back as Any, so callers must cast the result themselves.
     */
    fun getPage(ind: Int): Any

    interface ActivationView {
        fun showProgressBar()
        fun hideProgressBar()
        fun displayButtonText(text: String)
        fun displayDescriptionText(description: String)
        fun displayTitleText(title: String)
        fun setButtonColor(buttonColor: Int)
        fun setButtonFontColor(buttonFontColor: Int)
        fun showActivationAccountLoginLandingFragment()
        fun showActivationListPageFragment()
        fun showActivationPublicLoginFragment()
        fun showActivationEmailLoginFragment()
        fun showActivationThirdPartyLoginFragment()
        fun showActivationUniversalLoginFragment()
        fun showActivationSsoFragment()
        fun showActivationEventLoginFragment()
        fun showActivationWithScanFragment()
        fun showEventListFragment(email: String?)
        fun showToastMessage(message: String)
        fun showDialog(title: String, message: String, positiveButtonLabel: String, negativeButtonLabel: String?, additionalArg: Any?)
        fun showNoInternetDialog()
        fun showBackEndErrorDialog(errorCode: Int, i18nKey: String?)
        fun showButton()
        fun hideButton()
        fun disableButton()
        fun enableButton()
        /**
         * This is nullable, so presenters must allow for a view without a lifecycle owner.
         */
        val lifecycleOwner: androidx.lifecycle.LifecycleOwner?
        fun showEventPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>)
        /**
         * The back-stack flags are separate inputs, so a caller can push onto the stack, reset it,
         * or leave it untouched.
         */
        fun showFragment(id: Int, bundle: Bundle?, addToBackStack: Boolean, clearBackStack: Boolean)
    }

    interface ActivationPageCallbacks {
        fun populateActivationList()
        fun showPage(type: String, index: Int)
    }

    interface PasswordView {
        fun getPasswordInputValue(): String
        fun getPasswordConfirmationInputValue(): String
        fun displayPasswordDescription(description: String, colorCode: Int)
        fun displayPasswordInputHint(passwordInputHint: String)
        fun displayPasswordConfirmationInputHint(passwordConfirmationInputHint: String)
        /**
         * Match and mismatch are separate calls, so each state can be shown in its own way.
         */
        fun displayPasswordConfirmMatch(message: String)
        fun displayPasswordConfirmNotMatch(message: String)
    }
}
