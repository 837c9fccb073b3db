/*
 * Declares the view and presenter pair for a form activation page: the presenter reacts to
 * loading, submit, policy checkbox and input events, while the view adds text and spinner fields
 * by id and shows notices, policies, errors or success.
 */
package app

import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo
import o.PageProvider

/** A form page from the login configuration (the public login): its fields, policies and notices, sent to the page's endpoint. */
public interface FormActivationContract {
    public interface View : PageProvider.ActivationView {
        public fun addTextInputField(
            fieldType: ActivationInfo.Field.FieldType,
            id: String,
            label: String,
            placeholder: String,
        )

        public fun addSpinnerInputField(
            id: String,
            values: List<ActivationInfo.Value>,
            label: String,
        )

        /**
         * Keyed by the same kind of String id that addTextInputField and addSpinnerInputField
         * receive, and always returns a non-null String.
         */
        public fun getValueFromViewWithTag(id: String): String

        public fun showNoticesHtml(html: String)

        public fun showActivationError()

        public fun addPrireRoPolicies(
            legalRequirements: ArrayList<LegalRequirement>,
        )

        public fun showActivationSuccess(extras: Bundle)
    }

    public interface Presenter {
        public fun loadForm()

        public fun onSubmitClicked()

        public fun onPolicyCheckBoxClicked()

        public fun onInputChanged()
    }
}
