package o

import android.os.Bundle
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.ArrayList

/** The account login screens: the landing that offers a magic link by e-mail or a manual login, and the login's e-mail page. */
interface AccountLoginContract {
    interface ActivationView : PageProvider.ActivationView {
        fun displayLoginManuallyText(loginManuallyText: String)
        fun showActivationEmailFragment(args: Bundle)
        fun showActivationAccountLoginFragment()
    }

    interface ActivationPresenter {
        fun bindTexts()
        fun openEmailFragment()
        fun openAccountLoginFragment()
    }

    /** The login's e-mail page: a known e-mail leads to the password page, a new one to the create-account page. */
    interface View : PageProvider.ActivationView, PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {
        fun getEmailInputValue(): String
        fun displayEmailInputHint(emailInputHint: String)
        fun showErrorOnEmailInputField(errorMessage: String)
        fun showExistingAccount(email: String)
        fun showNewAccount(email: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun showNoticesHtml(html: String)
    }

    interface Presenter {
        fun onViewCreated()
        fun onActivateClicked()
        fun onEmailChanged(email: String)
        fun onPolicyChanged()
        fun onActivationCancelled()
    }
}
