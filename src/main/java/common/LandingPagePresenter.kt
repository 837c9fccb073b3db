package common

import com.prirero.android.models.ActivationInfo
import com.prirero.reraa17.R
import o.BaseActivationPresenter
import o.FooterContract

/**
 * The landing page's presenter: fills the page from the login configuration (its texts and footer
 * links) and leads on from the button, the links, the promotion label and the scan icon.
 */
class LandingPagePresenter(private val view: FooterContract.FooterView) {

    private val footers: ActivationInfo.Footers?
        get() = BaseActivationPresenter.activationInfo.footer

    private fun translate(key: String): String = BaseActivationPresenter.translate(key)

    fun initView() {
        view.displayTitleText(translate("activation.landing_screen.title"))
        view.displayDescriptionText(translate("activation.landing_screen.text"))
        view.displayButtonText(translate("activation.landing_screen.activation_button_title"))
        view.showDefaultAppImage()
        view.hideUniversalAppLabel()
        view.showScanIcon()
        view.setLeftFooterLabel(footers?.left?.label?.let(::translate))
        view.setCenterFooterLabel(footers?.center?.label?.let(::translate))
        view.setRightFooterLabel(footers?.right?.label?.let(::translate))
        if (footers?.center == null) view.hideFossLibraryLabel() else view.showFossLibraryLabel()
    }

    /** The button leads to the list of the configuration's ways to activate. */
    fun onButtonClick() = view.navigate(R.id.to_fragment_activation_list, null)

    fun onLeftFooterClick() = open(footers?.left)

    /** The center link lists the open-source libraries the app uses. */
    fun onCenterFooterClick() = view.showOpenSourceDialog()

    fun onRightFooterClick() = open(footers?.right)

    /** The promotion label stays hidden (initView): this app is no universal app. */
    fun onUniversalAppPromoClick() = Unit

    fun onScanIconClick() = view.navigate(R.id.to_fragment_scan, null)

    /** A link with an address opens it in a custom tab, one with an e-mail address writes to it. */
    private fun open(footer: ActivationInfo.Footer?) {
        when {
            footer == null -> Unit
            !footer.url.isNullOrBlank() -> view.createCustomTabsIntent(footer)
            !footer.email.isNullOrBlank() -> view.createMailIntent(footer)
        }
    }
}
