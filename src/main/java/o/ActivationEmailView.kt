package o

import android.os.Bundle
import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.ArrayList

/** The e-mail login page: the e-mail (and name) fields, the policies to accept, and the pages it leads to. */
interface ActivationEmailView : PageProvider.ActivationView, PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {
    fun showNoticesHtml(html: String)
    fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
    fun getFirstNameInputValue(): String
    fun getLastNameInputValue(): String
    fun getEmailInputValue(): String
    fun showErrorOnTextInputField(errorMessage: String)
    fun showActivationSuccess(bundle: Bundle)
    fun showActivationForm(bundle: Bundle)
    fun displayFirstNameInputHint(text: String?)
    fun displayLastNameInputHint(text: String?)
    fun displayEmailInputHint(emailInputHint: String?)
    fun displayEmailInputDescription(emailInputDescription: String?)
    fun displayFirstNameField()
    fun displayLastNameField()
}

/** What the e-mail login page hands its presenter: the view is ready, the inputs changed, the form is sent. */
interface ActivationEmailPresenter {
    fun onViewCreated()
    fun onSubmit()
    fun onPolicyCheckBoxClicked()
    fun onEmailChanged(text: String)
    fun onFirstNameChanged(text: String)
    fun onLastNameChanged(text: String)
}
