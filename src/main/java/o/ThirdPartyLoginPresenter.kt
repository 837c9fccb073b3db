/*
 * Drives the third-party login activation screen by building a form from the activation type's
 * fields, checking it, and sending the values to the type's endpoint. onViewReady must run first,
 * because it fills mandatoryFieldMap, which onContinueClicked then reads to check and collect
 * values from the view by tag. The network result is observed on the view's lifecycle owner and
 * switches between the button and the progress bar. On success with an account name, the account
 * is stored and the flow goes on to an invitation install or to event selection.
 */
package o

import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.InvitationResponse
import com.prirero.android.models.result.NetworkResult
import app.MustacheHelper
import common.ApplicationScope
import kotlin.collections.sortedWith
import kotlin.collections.toMap
import kotlin.collections.toList
import kotlin.text.isBlank
import kotlinx.coroutines.launch

class ThirdPartyLoginPresenter private constructor(
    @JvmField val input: ThirdPartyLoginContract.View,
    private val accountRepository: AppDao,
    domainManager: DatadogUserInfoProvider
): BaseActivationPresenter(input, domainManager), ThirdPartyLoginContract.Presenter {

    /**
     * The same DatadogUserInfoProvider supplies the DAO and also serves as the domain manager.
     */
    constructor(input: ThirdPartyLoginContract.View) : this(input, DatadogUserInfoProvider.database().getPrireRoDao(), DatadogUserInfoProvider)

    /**
     * Resolved once at construction; the form, labels, endpoint and notices all come from this
     * type.
     */
    private val activationType: ActivationInfo.ActivationType = findActivationType(ActivationInfo.Type.ThirdPartyLogin.id)
    /**
     * Holds every form field by tag, optional ones included; the optional flag is checked only on
     * submit.
     */
    private val mandatoryFieldMap = HashMap<String, ActivationInfo.Field>()

    override fun onViewReady() {
        // Sorted by each field's own ordering through FieldPairComparator; toMap keeps that order,
        // so views are added in it.
        val sortedForm = activationType.form.toList().sortedWith(FieldPairComparator()).toMap()
        for ((key, value) in sortedForm) {
            mandatoryFieldMap[key] = value
            // Select fields become spinners with their values and label; any other type becomes a
            // text field with its placeholder.
            if (ActivationInfo.Field.FieldType.fromString(value.type) == ActivationInfo.Field.FieldType.Select) {
                input.addSpinnerInputField(key, value.values, value.label)
            } else {
                input.addTextInputField(ActivationInfo.Field.FieldType.fromString(value.type), key, value.placeholder)
            }
        }
        loadPolicies()
        // When policies exist, the button starts disabled and only onPoliciesChanged can enable
        // it.
        if (policies().isNotEmpty()) {
            input.addPrireRoPolicies(policies())
            input.disableButton()
        } else {
            input.enableButton()
        }
        input.hideProgressBar()
        // it shows the title from tpl but if tpl title is null, we fallback to some default custom message
        input.displayTitleText(localize(activationType.title ?: "activation.tpl_login_screen.title"))
        input.displayDescriptionText(localize(activationType.text ?: "activation.tpl_login_screen.text"))
        input.displayButtonText(localize(activationType.continueLabel ?: "instantiation.continue_button_title"))
        val noticesHtml = activationType.noticesHtml
        // Rendered as a Mustache template against the activation i18n values, and only when
        // non-empty.
        if (noticesHtml.isNullOrEmpty().not()) {
            input.showNoticesHtml(MustacheHelper.render(noticesHtml, activationInfo.i18n))
        }
    }

    override fun onContinueClicked() {
        var mandatoryFieldIsMissing = false
        // checks that mandatory fields are filled and shows an error on the first empty one
        for((key, value) in mandatoryFieldMap) {
            val valueOfMandatoryField = input.getValueFromViewWithTag(key)
            // A blank value fails only for a non-optional field; the break means only the first
            // such tag shows an error.
            if (value.optional.not() && valueOfMandatoryField.isBlank()) {
                mandatoryFieldIsMissing = true
                input.showErrorOnTextInputFieldWithTag(key, translate("activation.mandatory_field_error"))
                break
            }
        }

        if (!mandatoryFieldIsMissing) {
            prepareForSubmit()
            val fieldValuesToSubmit = HashMap<String, String>()
            // Every field is sent, optional ones too, even when blank.
            for((key, value) in mandatoryFieldMap) {
                fieldValuesToSubmit[key] = input.getValueFromViewWithTag(key)
            }
            // With a null or empty endpoint nothing is sent after prepareForSubmit.
            val endpoint = activationType.endpoint

            // activate with third party login
            if (!endpoint.isNullOrEmpty()) {
                // Loading, Success and Error arrive through this observer; lifecycleOwner must be
                // non-null or this throws.
                ActivationRepository().sendRequest(endpoint, PrireRoApplication.getInstance().brandingName, fieldValuesToSubmit, TplInvitationResponseReference(this)).observe(input.lifecycleOwner!!) { result ->
                    when (result) {
                        is NetworkResult.Success -> {
                            val tplInvitationResponse: TplInvitationResponse = result.data
                            input.showButton()
                            input.hideProgressBar()
                            // An empty account name only restores the button and progress bar;
                            // nothing is stored and the screen stays.
                            if (tplInvitationResponse.accountName.isNotEmpty()) {
                                ApplicationScope.scope.launch {
                                    val existingAccount = DBAccount(
                                        tplInvitationResponse.accountName,
                                        DBAccount.Type.ThirdPartyClient,
                                        PrireRoApplication.getInstance().brandingName,
                                        endpoint,
                                        fieldValuesToSubmit
                                    )
                                    accountRepository.insertAccount(existingAccount)

                                    val url = (tplInvitationResponse as InvitationResponse?)?.url.orEmpty()
                                    if (url.isNotEmpty()) {
                                        storeUrlQuery(url.substringAfter("?"))
                                    }

                                    val invitations = tplInvitationResponse.invitations
                                    // Exactly one invitation installs directly; null, none or
                                    // several lead to the event list.
                                    if (invitations != null && invitations.size == 1) {
                                        // pick existing event
                                        input.installEvent(invitations[0].actcode)
                                    } else {
                                        // Continue to choose events
                                        input.showEventListFragment(tplInvitationResponse.accountName)
                                    }
                                }
                            }
                        }
                        is NetworkResult.Error -> {
                            VitalLogger.error("ThirdPartyLoginPresenter", "thirdParty activation failed with: ${result.exception}")
                            // The dialog appears only when the error carries an HTTP code; the
                            // button comes back either way.
                            result.httpCode?.let { httpCode -> input.showBackEndErrorDialog(httpCode, null) }
                            input.showButton()
                            input.hideProgressBar()
                        }
                        is NetworkResult.Loading -> {
                            // Show progress bar
                            VitalLogger.debug("ThirdPartyLoginPresenter", "loading thirdParty activation...")
                            input.hideButton()
                            input.showProgressBar()
                        }
                    }
                }
            }
        }
    }

    override fun onPoliciesChanged() {
        // Checked again on each policy change, so unchecking a policy disables the button again.
        if (!arePoliciesAccepted()) {
            input.disableButton()
        } else {
            input.enableButton()
        }
    }
 }
