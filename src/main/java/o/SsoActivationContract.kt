package o

import com.prirero.android.legalrequirements.PrireRoPolicyCreator
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.ArrayList

/** The single sign-on screen: its texts and policies, then the page's endpoint in a custom tab. */
interface SsoActivationContract {
    interface View : PageProvider.ActivationView, PrireRoPolicyCreator.PrireRoPolicyCheckBoxListener {
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun showNoticesHtml(html: String)
        fun openActivationUrl(endPoint: String?)
    }

    interface Presenter {
        fun setUpView()
        fun updateButtonState()
        fun onActivateClicked()
    }
}
