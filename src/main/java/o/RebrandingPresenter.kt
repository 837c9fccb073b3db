/*
 * Drives a rebranding screen. It sets up the labels and button state, enables continue only for
 * non-blank input, and submits the entered brand. Success and failure callbacks then become view
 * updates and navigation to the next activation page.
 */
package o

import com.prirero.android.models.ActivationInfo

class RebrandingPresenter private constructor(
    private val view: RebrandingContract.RebrandingView,
    activationModel: ActivationModel,
) : PeriodicSync(view, activationModel), RebrandingContract.Presenter {
    constructor(view: RebrandingContract.RebrandingView) :
        this(view, ServiceLocator.provideActivationModel())

    /**
     * Evaluated once at construction and reused for the continue button label.
     */
    private val ssoType = getActivationType(ActivationInfo.Type.Sso.id)

    override fun showInitialState() {
        brandingService.clear("")
        view.displayImage()
        view.displayBrandingInputHint(text("rebranding.rebranding_labels.rebrand_placeholder"))
        view.displayBrandingDescription(text("rebranding.rebranding_labels.rebrand_subtitle"))
        // A null continueLabel falls back to the default continue text key.
        view.displayButtonText(text(ssoType.continueLabel ?: "instantiation.continue_button_title"))
        view.hideProgressBar()
        view.disableButton()
    }

    override fun onInputChanged(inputValue: String) {
        if (inputValue.isNotBlank()) {
            view.enableButton()
        } else {
            view.disableButton()
        }
    }

    override fun onContinue() {
        view.hideButton()
        view.showProgressBar()
        val inputValue = view.getBrandingInputValue()

        brandingService.submit(
            inputValue,
            object : ActivationModel.Callback {
                override fun onSuccess() {
                    // On success the stored brand is cleared with the submitted value, whereas
                    // showInitialState clears it with an empty string.
                    brandingService.clear(inputValue)
                    proceedWithBrand()
                }

                // Unlike onRequestEnded, this failure path does not call disableButton, so the
                // button keeps the enabled state it had before.
                override fun onFailure() {
                    view.hideProgressBar()
                    view.showButton()
                    view.showToastMessage(stringProvider.getString("rebranding.brand_error_text"))
                }
            }
        )
    }

    override fun onSubmit() {
        if (hasPendingActivation()) {
            view.hideButton()
            view.showProgressBar()
            activateViaPublicApp2()
        } else {
            onActivationFailed()
        }
    }

    override fun onRequestEnded() {
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    override fun onRebrandSuccess() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
        navigateToNext()
    }

    override fun onRebrandError(errorMessage: String?) {
        errorMessage?.run {
            view.showToastMessage(this)
        }
        view.hideProgressBar()
        view.showButton()
        view.disableButton()
    }

    override fun onActivationSuccess() {
        view.hideProgressBar()
        view.showButton()
        view.enableButton()
        navigateToNext()
    }

    private fun navigateToNext() {
        // More than one page shows the list; otherwise the first page opens directly, which throws
        // if pages is empty.
        if (activationInfo.pages.size > 1) {
            view.showActivationListPageFragment()
        } else {
            showPage(activationInfo.pages[0].type, 0)
        }
    }
}
