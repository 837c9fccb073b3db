/*
 * Handles what the base scan fragment reports: a scanned activation code or a scanned invitation
 * email. For a code, it normalizes it, asks the repository for the brand's legal requirements, and
 * then either shows a policy dialog or goes straight to the sync screen. A failed lookup logs the
 * error and shows an error dialog. For an invitation, it saves an email account carrying the token
 * and opens the event list.
 */
package com.prirero.android.fragments

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import com.prirero.android.domain.db.dto.DBAccount
import com.prirero.android.eventlist.EventListFragment
import com.prirero.android.fragments.sync.SyncFragment
import com.prirero.android.fragments.sync.data.SyncParams
import com.prirero.android.legalrequirements.LegalRequirementsManager
import com.prirero.android.legalrequirements.data.LegalRequirement
import com.prirero.android.legalrequirements.dialog.EventPolicyDialog
import com.prirero.reraa17.R
import kotlinx.coroutines.launch
import o.ActivationCodeUtils
import o.DebugLogger
import o.ErrorLogger
import o.NavigationOptions
import o.SessionProvider
import o.UserInfoProvider

class ActivationWithScanFragment : ActivateScanFragment() {

    override fun onActivationCodeScanned(activationCode: String) {
        activateByCodeOrShowLegalRequirements(activationCode, childFragmentManager)
    }

    /**
     * The normalized short code is used only for the requirements lookup. The raw scanned code is
     * what reaches the dialog callback and the sync screen.
     */
    private fun activateByCodeOrShowLegalRequirements(activationCode: String, fragmentManager: FragmentManager) {
        val shortCode = if (activationCode.isNotEmpty()) ActivationCodeUtils.normalize(activationCode) else ""

        UserInfoProvider.repository().getLegalRequirementsForBrandAndShortCode(
            SessionProvider.instance.session().brandId(),
            shortCode,
            object : LegalRequirementsManager.LoadLegalRequirementsCallback {

                // Activation waits here until the dialog's callback runs, so sync starts only
                // after the policy dialog completes.
                override fun onDownloadSuccess(legalRequirements: ArrayList<LegalRequirement>) {
                    showPolicyDialog(activationCode, legalRequirements, fragmentManager)
                }

                override fun onDownloadFailed(error: Throwable) {
                    DebugLogger.log(error.toString())
                    ErrorLogger.showError(childFragmentManager, 1721, "general.operation_failed", null, null)
                }

                // With no requirements to accept, the same two steps the dialog callback runs are
                // done at once, so both paths reach sync the same way.
                override fun onDownloadMissing() {
                    fragmentManager.IconCompatParcelizer(null)
                    activateByCode(activationCode)
                }
            }, ERROR_TAG
        )
    }

    private fun showPolicyDialog(activationCode: String, legalRequirements: ArrayList<LegalRequirement>, fragmentManager: FragmentManager) {
        EventPolicyDialog.newInstance {
            fragmentManager.IconCompatParcelizer(null)
            activateByCode(activationCode)
        }.apply {
            arguments = Bundle().apply {
                // The dialog receives the downloaded list through its arguments under this key.
                putSerializable("legal_requirements", legalRequirements)
            }
        }.show(parentFragmentManager, "event_policy_dialog")
    }

    private fun activateByCode(activationCode: String) {
        // Passes the raw activation code and marks sync as opened from the event list; the other
        // arguments are null.
        findNavController().navigate(
            SyncFragment.syncFragmentDirections(
                activationCode, null, null,
                SyncParams.openedFromEventList(true),
                null
            )
        )
    }

    override fun onInvitationEmailScanned(token: String, email: String) {
        ActivationCodeUtils.coroutineScope(viewLifecycleOwner.lifecycle).launch {
            // The account is tied to the current session's brand and keeps the scanned token next
            // to the email.
            val contact = DBAccount(email, DBAccount.Type.Email, SessionProvider.instance.session().brandId(), invitationToken = token)

            // Saving is called before navigating inside the same coroutine.
            UserInfoProvider.accountStore().save(contact)

            // Drop the whole navigation graph from the back stack before opening the event list
            val navOptions = NavigationOptions.Builder().apply {
                popUpToId = R.id.nav_graph
                popUpToRoute = null
                popUpToInclusive = true
                // Popped destinations keep no saved state.
                popUpToSaveState = false
            }.build()

            findNavController().navigate(EventListFragment.navDirections(false, 3), navOptions)
        }
    }

    companion object {
        /**
         * Passed with the requirements request alongside the callback.
         */
        private const val ERROR_TAG = "ActivationWithScanFragment"
    }
}
