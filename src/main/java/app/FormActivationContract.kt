package app

import android.os.Bundle
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.models.ActivationInfo

public interface FormActivationContract {
    public fun stepAt(index: Int): ActivationStep

    public interface View : BaseActivationContract.View {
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

        public fun getValueFromViewWithTag(id: String): String

        public fun showNoticesHtml(html: String)

        public fun showActivationError()

        public fun addPrireRoPolicies(
            legalRequirements: ArrayList<LegalRequirement>,
        )

        public fun showActivationSuccess(extras: Bundle)
    }

    public interface Presenter : BaseActivationContract.Presenter {
        public fun updateButtonState()

        public fun onInputChanged()
    }
}
