/*
 * Reacts to the outcome of loading legal requirements during event activation. On success it shows
 * the policy dialog, on failure an error dialog, and when none exist it activates directly.
 */
package o

import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import java.util.ArrayList

class ActivationPagePolicyCallback internal constructor(private val presenter: ActivationEventLoginPresenter, private val password: String) : LegalRequirementsManager.LoadLegalRequirementsCallback {
    @Override
    override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
        presenter.view.showEventPolicyDialog(password, legalRequirements)
    }

    @Override
    override fun onDownloadFailed(error: Throwable) {
        VitalLogger.error("ActivationPagePolicyCallback", error.toString())
        // The error is logged first and then reported with the fixed code 1721, so activation does
        // not proceed.
        presenter.view.showBackEndErrorDialog(1721, null)
    }

    @Override
    override fun onDownloadMissing() {
        // With no requirements to accept, activation goes ahead with the stored password and skips
        // the dialog.
        presenter.activate(password)
    }
}
