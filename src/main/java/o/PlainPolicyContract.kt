/*
 * Defines the policy screen's contract. The view side renders notice HTML, receives legal
 * requirements and opens activation endpoints. The presenter side triggers policy loading.
 */
package o

import com.prirero.android.legalrequirements.data.LegalRequirement

import java.util.ArrayList

interface PolicyContract {

    interface PolicyView : BaseContract.BaseView {
        fun showNoticesHtml(html: String)
        fun addPrireRoPolicies(legalRequirements: ArrayList<LegalRequirement>)
        fun openActivationUrl(endPoint: String)
    }

    interface PolicyCallback : BaseContract.BasePresenter {
        fun loadPolicies()
    }

    fun scale(zoom: Float): Float
}
