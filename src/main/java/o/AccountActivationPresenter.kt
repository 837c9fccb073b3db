package o

import android.util.Patterns
import com.prirero.android.activation.account.DsPrireRoAccountExistsResponse
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import kotlin.lazy

class AccountActivationPresenter private constructor(
    private val email: String,
    @JvmField val view: AccountLoginContract.View,
    sdkContext: SdkContext
) : BaseActivationPresenter(view, sdkContext), AccountLoginContract.Presenter {

    constructor(
        email: String,
        view: AccountLoginContract.View
    ) : this(email, view, SdkContextProvider.getDefault())

    private val activationType = getActivationType(ActivationInfo.Type.AccountLogin.id)

    private val accountExistsObserver by lazy {
        ValueObserver<Pair<String, NetworkResult<DsPrireRoAccountExistsResponse>>> { (enteredEmail, response) ->
            when (response) {
                is NetworkResult.Success -> {
                    val emailAlreadyExists = response.data.exists

                    view.hideProgressBar()
                    view.showButton()

                    if (emailAlreadyExists) {
                        view.showExistingAccount(enteredEmail)
                    } else {
                        view.showNewAccount(enteredEmail)
                    }
                }
                is NetworkResult.Error -> {
                    AppLog.logError(response.exception)
                    view.hideProgressBar()
                    view.showButton()
                }
                is NetworkResult.Loading -> {
                    AppLog.log("checking account exists...")
                }
            }
        }
    }

    override fun onContinueClicked() {
        val enteredEmail = view.getEmailInputValue()

        if (NetworkStatus.isConnected()) {
            if(!Patterns.EMAIL_ADDRESS.matcher(enteredEmail).matches()) {
                val userFriendlyEmailValidationMessage =
                    localizer.getText("account.email.invalid")
                view.showErrorOnEmailInputField(userFriendlyEmailValidationMessage ?: "")
                return
            }

            view.hideButton()
            view.showProgressBar()

            val existsResult = ActivationApiProvider.getService()
                .checkExists(enteredEmail, email, getRequestContext())
            val accountExistsChecker = AccountExistsChecker(enteredEmail)
            val mapper = ValueMapper<NetworkResult<DsPrireRoAccountExistsResponse>, Pair<String, NetworkResult<DsPrireRoAccountExistsResponse>>> { result ->
                accountExistsChecker(result)
            }
            val mapped = SourceMediator<Pair<String, NetworkResult<DsPrireRoAccountExistsResponse>>>()
            mapped.addSource(existsResult, MappingObserver(mapped, mapper))
            mapped.observe(view.getLifecycleOwner(), accountExistsObserver)
            return
        }

        view.showNoInternetDialog()
    }

    override fun resetButton() {
        view.hideProgressBar()
        view.showButton()
    }

    override fun initView() {
        if(activationType.requireLegalConsent) {
            fetchPrireRoPolicies()

            // if there are PrireRo policies, add them to this view
            if (prireroPolicies.isNotEmpty()) {
                view.addPrireRoPolicies(prireroPolicies)
            }
        }

        view.hideProgressBar()
        view.showButton()
        view.disableButton()

        // Display translations
        view.displayEmailInputHint(
            translate(
                activationType.emailPlaceholder ?: "activation.account_login_screen.email_placeholder"
            )
        )
        view.displayButtonText(translate("general.continue"))

        // show notices
        activationType.noticesHtml
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val noticesHtmlWithVars = localizer.replaceVariables(it, activationInfo.i18n)
                view.showNoticesHtml(noticesHtmlWithVars)
            }

    }

    override fun onFormChanged() {
        validateForm()
    }

    override fun onInputChanged(status: String) {
        validateForm()
    }

    private fun validateForm() {
        // an email has been entered
        val formValid = view.getEmailInputValue().isNotBlank()

        if (!activationType.requireLegalConsent) {
            if (formValid) {
                view.enableButton()
            } else {
                view.disableButton()
            }
            return
        }
        val formCompleteAndValid = formValid && arePoliciesAccepted()


        if (formCompleteAndValid) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

}
