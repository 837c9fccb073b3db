package o

import com.prirero.android.models.ActivationInfo

/**
 * The activation presenters' base. Its companion holds the login configuration the activation
 * screens are built from (empty: no pages, texts or footer links, until one is loaded) and the
 * page the user chose; [showPage] leads to the screen of a page's type.
 */
abstract class BaseActivationPresenter(private val view: PageProvider.ActivationView? = null,
                                       protected val locator: DatadogUserInfoProvider = DatadogUserInfoProvider) {

    /** Shows the screen of the page [index], of the given [type]; an unknown type stays here. */
    fun showPage(type: String, index: Int) {
        pageIndex = index
        when (type) {
            ActivationInfo.Type.AccountLogin.id -> view?.showActivationAccountLoginLandingFragment()
            ActivationInfo.Type.PublicLogin.id -> view?.showActivationPublicLoginFragment()
            ActivationInfo.Type.Standard.id -> view?.showActivationEmailLoginFragment()
            ActivationInfo.Type.ThirdPartyLogin.id -> view?.showActivationThirdPartyLoginFragment()
            ActivationInfo.Type.Sso.id -> view?.showActivationSsoFragment()
            ActivationInfo.Type.StandardPlus.id -> view?.showActivationEventLoginFragment()
        }
    }

    companion object {
        private val translator = TrHelper()

        @JvmStatic
        var activationInfo: ActivationInfo = ActivationInfo()
            set(value) {
                field = value
                translator.updateTranslations(value.i18n)
            }

        /** The page the user chose on the list page. */
        @JvmStatic
        var pageIndex: Int = 0

        /** A key of the login configuration's texts (i18n); a missing key translates to empty. */
        @JvmStatic
        fun translate(key: String?): String = translator.translate(key)
    }
}
