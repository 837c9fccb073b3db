/*
 * Drives the form screen for the public-login activation type. loadForm builds inputs from the
 * type's sorted form and records each field in fields. It then adds policies and texts. Input
 * callbacks switch the button on or off, and onSubmitClicked reads a value for each recorded field
 * and sends them to the type's endpoint. Results reach one lazy observer: a non-empty success URL
 * has its query stored, and otherwise the view gets a confirmation bundle. loadForm must run
 * before submit, or no params are sent.
 */
package o

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import app.FormActivationContract
import app.MustacheHelper
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult

class PublicLoginPresenter private constructor(@JvmField val view: FormActivationContract.View, level: DatadogUserInfoProvider): BaseActivationPresenter(view, level), FormActivationContract.Presenter {

    /**
     * Looked up once, at construction, by the public-login type id.
     */
    private val activationType: ActivationInfo.ActivationType = findActivationType(ActivationInfo.Type.PublicLogin.id)
    /**
     * Keyed by form field key; written by loadForm and read when checking required fields and when
     * submitting.
     */
    private val fields = HashMap<String, ActivationInfo.Field>()

    /**
     * Lazy, so every submit observes with this single Observer instance.
     */
    private val resultHandler by lazy {
        Observer<Pair<Map<String, String>, NetworkResult<DsPublicLoginExtraResponse>>> { (params, result) ->
            when (result) {
                is NetworkResult.Loading -> VitalLogger.debug("PublicLoginPresenter", "activating via public login...")
                is NetworkResult.Success -> {
                    // For a URL such as "a/b?c=1" the key is "c=1". A non-empty URL with no "?" is
                    // returned whole, and only an empty URL leads to the confirmation branch.
                    val key = result.data.url.run { if (isNotEmpty()) substringAfterLast("?") else "" }
                    if (key.isNotEmpty()) storeUrlQuery(key)
                    else {
                        // If no email param was sent, the bundle carries an empty email.
                        val email = params["email"] ?: ""
                        // params was built with hashMapOf, so at run time it is a HashMap, which
                        // putSerializable accepts.
                        val map = params as HashMap<*, *>
                        val bundle = Bundle().apply {
                            // Each missing translation falls back to an empty string.
                            putString("title", translate("activation.public_login_screen.confirmation_title") ?: "")
                            putString("message", translate("activation.public_login_screen.confirmation_text") ?: "")
                            putString("user_email", email)
                            putString("button_text", translate("activation.public_login_screen.confirmation_open_email_button") ?: "")
                            putString("question_text", translate("activation.public_login_screen.confirmation_secondary_text") ?: "")
                            putString("resend_text", translate("activation.public_login_screen.confirmation_secondary_button_title") ?: "")
                            putBoolean("is_public_activation", true)
                            putSerializable("public_login_params", map)
                        }
                        view.showActivationSuccess(bundle)
                    }
                }
                is NetworkResult.Error -> {
                    // The exception is reported before the view shows the error.
                    ErrorReporter.report(result.exception)
                    view.showActivationError()
                }
            }
        }
    }

    /**
     * The public constructor supplies the DatadogUserInfoProvider object as the second argument.
     */
    constructor(view: FormActivationContract.View) : this(view, DatadogUserInfoProvider)

    override fun loadForm() {
        // Fields are ordered by their own comparison, and toMap keeps that order, so inputs are
        // added in sorted order.
        val sortedForm = activationType.form.toList().sortedBy { it.second }.toMap()
        sortedForm.forEach { (fieldKey, field) ->
            fields[fieldKey] = field
            // Select fields become spinners filled with the field's values; every other type
            // becomes a text input of that type.
            if (ActivationInfo.Field.FieldType.fromString(field.type) == ActivationInfo.Field.FieldType.Select)
                view.addSpinnerInputField(fieldKey, field.values, field.label)
            else
                view.addTextInputField(ActivationInfo.Field.FieldType.fromString(field.type), fieldKey, field.label, field.placeholder)
        }

        // Policies must be loaded before policies() is read below.
        loadPolicies()

        if (policies().isNotEmpty()) view.addPrireRoPolicies(policies())

        // The button starts disabled and is enabled only by the input and policy callbacks.
        view.disableButton()
        // If the type has no title, the default translation key is localized instead; the
        // description works the same way below.
        view.displayTitleText(activationType.title.run { localize(this ?: "activation.public_login_screen.title") })
        view.displayDescriptionText(activationType.text.run { localize(this ?: "activation.public_login_screen.text") })
        view.displayButtonText(localize("general.continue"))

        // Notices are rendered with the activation i18n values, and only when the HTML is
        // non-empty.
        activationType.noticesHtml?.run {
            if (isNotEmpty()) view.showNoticesHtml(MustacheHelper.render(this, activationInfo.i18n))
        }
    }

    override fun onSubmitClicked() {
        // Only required fields are checked here; policy acceptance is checked by
        // updateButtonState.
        if (requiredFieldsFilled()) {
            prepareForSubmit()
            val params = hashMapOf<String, String>()
            for ((k, field) in fields) {
                val userValue = view.getValueFromViewWithTag(k)
                params[k] = userValue
            }
            // If the type has no endpoint, nothing is sent and no observer is added.
            activationType.endpoint?.run {
                val data = DataModelProvider.activationDataModel.activateViaPublicLogin(this, PrireRoApplication.getInstance().brandingName, params)
                // Maps every result of the request to a (params, result) pair for the handler
                // The result is observed under the view's lifecycle. Each submit adds a new
                // mapping that feeds the same handler.
                data.map { params to it }.observe(view.lifecycleOwner!!, resultHandler)
            }
        }
    }

    override fun onInputChanged() {
        updateButtonState()
    }

    override fun onPolicyCheckBoxClicked() {
        updateButtonState()
    }

    fun onInputCleared() {
        updateButtonState()
    }

    /**
     * Both conditions must hold; either one failing disables the button.
     */
    private fun updateButtonState() {
        if (requiredFieldsFilled() && arePoliciesAccepted()) view.enableButton()
        else view.disableButton()
    }

    private fun requiredFieldsFilled(): Boolean {
        for ((k, field) in fields) {
            val userValue = view.getValueFromViewWithTag(k)
            // Optional fields never block the button, and a value made only of whitespace counts
            // as empty.
            if (field.optional.not() && userValue.isBlank())
                return false
        }
        return true
    }

}
