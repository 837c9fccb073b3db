/*
 * The view builds the form field by field, each under an id that the presenter later uses to read
 * the field's value and to place an error on it. The presenter reacts to the view being ready, the
 * continue tap and changes to the policy checkboxes.
 */
package o

import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import java.util.ArrayList

/** The third-party login screen: a form from the login configuration, sent to the page's endpoint. */
interface ThirdPartyLoginContract {
    interface View : PageProvider.ActivationView, PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {
        fun addTextInputField(fieldType: ActivationInfo.Field.FieldType, id: String, placeholder: String)
        fun addSpinnerInputField(id: String, values: List<ActivationInfo.Value>, label: String)
        /**
         * Reads back a field's value by the id it was added with.
         */
        fun getValueFromViewWithTag(id: String): String
        fun showErrorOnTextInputFieldWithTag(id: String, errorMessage: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun showNoticesHtml(html: String)
        fun installEvent(activationCode: String)
    }

    interface Presenter {
        fun onViewReady()
        fun onContinueClicked()
        fun onPoliciesChanged()
    }
}
