/*
 * Builds an email activation form from a DsEmailActivationResponse carried in the argument bundle,
 * keeps the submit button in step with form validity, and on submit hands the entered values and
 * localized confirmation texts to the view. onActivationResponse must run first, because it fills
 * pinToken, userEmail and the fields map that isFormValid and onSubmit read. Until then the map is
 * empty, so any form counts as valid. The view is both the source of input, read by tag, and the
 * target of output.
 */
package o

import android.os.Bundle
import com.prirero.android.activation.data.DsEmailActivationResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.ActivationInfo.Field
import o.EmailActivationContract.EmailActivationListener
import o.EmailActivationContract.EmailActivationView

class EmailActivationPresenter private constructor(args: Bundle?, androidView: EmailActivationView, logger: Level) : BaseActivationPresenter(androidView, logger),
        EmailActivationListener {

    constructor(args: Bundle?, androidView: EmailActivationView) : this(args, androidView, DatadogUserInfoProvider.defaultLevel())

    companion object {
        const val TEMPORARY_PIN_TOKEN = "temporary_pin_token"
    }

    private val bundle: Bundle? = args
    private val view: EmailActivationView = androidView
    private val activationType = activationInfo(ActivationInfo.Type.Standard.id)
    private var userEmail = ""
    private var pinToken = ""
    /**
     * Keyed by form key, and each key is also the view tag used to read that field's value back.
     */
    private var fields: HashMap<String, Field> = hashMapOf()

    override fun onActivationResponse() {
        // If the bundle or the parcelable is missing, no fields are added and the button and title
        // are left unchanged.
        bundle?.getParcelable<DsEmailActivationResponse>("email_activation_response_arg")?.run {
            pinToken = this.token
            userEmail = bundle!!.getString("email_user_arg", "")
            // The comparator looks only at the Field values, and toMap keeps the sorted order, so
            // fields reach the view in field order rather than key order.
            val sortedFields = this.form.toList().sortedWith(FormFieldOrder()).toMap()
            sortedFields.forEach {
                val key = it.key
                val field = it.value

                fields[key] = field

                // Select fields become spinners filled with their values, and every other type
                // becomes a text input of the parsed type.
                if (Field.FieldType.fromString(field.type) == Field.FieldType.Select) {
                    view.addSpinnerInputField(key, field.values, field.label)
                } else {
                    view.addTextInputField(Field.FieldType.fromString(field.type), key, field.label, field.placeholder)
                }
            }

            // The button starts disabled until onFieldsChanged finds every required field filled.
            view.disableButton()

            // Create account for new email
            if (createAccount) {
                // Each localize call here and in onSubmit falls back to a fixed key when the
                // activation type has no custom text.
                view.displayTitleText(localize(activationType.emailFormCreateTitle ?: "activation.email_login_screen.email_form_create"))
            } else {
                // Update existing email
                view.displayTitleText(localize(activationType.emailFormUpdateTitle ?: "activation.email_login_screen.email_form_update"))
            }

            view.displayButtonText(localize("general.continue"))
        }
    }

    override fun onSubmit() {
        // When a required field is blank, submitting does nothing at all.
        if (isFormValid()) {
            val fieldValues: HashMap<String, String> = hashMapOf()
            val keys: Set<String> = fields.keys
            keys.forEach {
                // One value is read from the view for every key in fields, optional ones included,
                // even if they are empty.
                val value = view.getValueFromViewWithTag(it)
                fieldValues[it] = value
            }

            val loginSuccess = Bundle().apply {
                putString("title", localize(activationType.confirmationTitle ?: "activation.email_login_screen.confirmation_title"))
                putString("message", localize(activationType.confirmationText ?: "activation.email_login_screen.confirmation_text"))
                putString("user_email", userEmail)
                putString("button_text", localize(activationType.confirmationOpenEmailButton ?: "activation.email_login_screen.confirmation_open_email_button"))
                putString("question_text", localize(activationType.confirmationSecondaryText ?: "activation.email_login_screen.confirmation_secondary_text"))
                putString("resend_text", localize(activationType.confirmationSecondaryButtonTitle ?: "activation.email_login_screen.confirmation_secondary_button_title"))
                putBoolean("is_account_activation", false)
                putString(TEMPORARY_PIN_TOKEN, pinToken)
                putSerializable("form_values_arg", fieldValues)
            }
            // The button is shown before the success screen is handed its bundle.
            view.showButton()
            view.showActivationSuccess(loginSuccess)
        }
    }

    private fun isFormValid(): Boolean {
        fields.forEach {
            val key = it.key
            val field = it.value
            val value = view.getValueFromViewWithTag(key)

            // A field fails only when it is required and blank, so a value of only spaces counts
            // as empty; the first failure returns false at once.
            if (!field.optional && value.isBlank()) {
                return false
            }
        }
        return true
    }

    override fun onFieldsChanged() {
        if (isFormValid()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }
}
