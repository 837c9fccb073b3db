package o

import com.prirero.android.legalrequirements.data.LegalRequirement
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

    private val pendingPolicies = ArrayList<LegalRequirement>()

    /** The page of this type in the login configuration (an empty page when it has none). */
    protected fun findActivationType(id: String): ActivationInfo.ActivationType =
        activationInfo.pages.firstOrNull { it.type == id } ?: ActivationInfo.ActivationType()

    protected fun localize(key: String?): String = translate(key)

    /** Takes the app's policies the user has not accepted yet as this page's policies. */
    protected fun loadPolicies() {
        val accepted = if (prireRoPolicies.isEmpty()) emptySet() else locator.legalRequirements().getAppLegalRequirementsAcceptedIds()
        pendingPolicies.clear()
        pendingPolicies.addAll(prireRoPolicies.filter { it.id !in accepted })
    }

    protected fun policies(): ArrayList<LegalRequirement> = pendingPolicies

    protected fun arePoliciesAccepted(): Boolean = pendingPolicies.all { it.isAccepted }

    /** Before the form is sent, the policies accepted on it are stored as accepted. */
    protected fun prepareForSubmit() {
        if (pendingPolicies.isEmpty()) return
        val legalRequirements = locator.legalRequirements()
        legalRequirements.storeAppLegalRequirementsAcceptedIds(legalRequirements.getAppLegalRequirementsAcceptedIds() + pendingPolicies.filter { it.isAccepted }.map { it.id })
    }

    /** Keeps the query of the address an activation answered with. */
    protected fun storeUrlQuery(query: String) {
        urlQuery = query
    }

    companion object {
        private val translator = TrHelper()

        @JvmStatic
        var activationInfo: ActivationInfo = ActivationInfo()
            set(value) {
                field = value
                translator.updateTranslations(value.i18n)
            }

        /** The app's policies (legal requirements) of the brand the user activates in. */
        @JvmStatic
        var prireRoPolicies: ArrayList<LegalRequirement> = ArrayList()

        /** The query of the address the last activation answered with. */
        @JvmStatic
        var urlQuery: String = ""

        /** The page the user chose on the list page. */
        @JvmStatic
        var pageIndex: Int = 0

        /** A key of the login configuration's texts (i18n); a missing key translates to empty. */
        @JvmStatic
        fun translate(key: String?): String = translator.translate(key)
    }
}
