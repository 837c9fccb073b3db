package app

import com.prirero.android.R
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import o.VitalLogger
import java.util.ArrayList

/**
 * The e-mail page's answer to an activation code typed in place of an e-mail: the event's policies to accept
 * first, then (or at once, when it has none) the event with this code is installed (sync).
 */
class LegalRequirementsCallback internal constructor(private val presenter: ActivationPagePresenter, private val activationCode: String) :
    LegalRequirementsManager.LoadLegalRequirementsCallback {

    override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
        presenter.view.showEventPolicyDialog(activationCode, legalRequirements)
    }

    override fun onDownloadFailed(throwable: Throwable) {
        VitalLogger.error("ActivationPagePresenter", throwable.toString())
        presenter.view.showBackEndErrorDialog(1721, "general.operation_failed")
    }

    override fun onDownloadMissing() {
        presenter.view.showFragment(R.id.syncFragment, SyncFragment.buildArguments(activationCode, null, null, null, null, false), true, false)
    }
}
